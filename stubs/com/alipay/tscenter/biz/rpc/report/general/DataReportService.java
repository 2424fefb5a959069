/*
 * Stand-in for the data report service of a payment provider's remote reporting service, which
 * can't be had here: keeps each request it is sent.
 */
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.util.ArrayList;
import java.util.List;

public class DataReportService {
    public final List<DataReportRequest> requests = new ArrayList<>();

    public DataReportResult reportData(DataReportRequest request) {
        DataReportResult result = new DataReportResult();
        result.success = requests.add(request);
        result.resultCode = "received " + requests.size();
        return result;
    }
}
