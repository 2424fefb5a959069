/*
 * Remote reporting contract: reportData sends a data report request and returns its result, and
 * uploadLog sends a base64 log string.
 */
package app.report.remote;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 远程上报接口
 */
public interface ReportApi {
    DataReportResult reportData(DataReportRequest dataReportRequest) throws InterruptedException;

    boolean uploadLog(String logStringBase64) throws JSONException;
}
