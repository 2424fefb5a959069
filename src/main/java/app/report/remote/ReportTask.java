/*
 * Runs one data-report call off the caller's thread and stores the outcome in the owner's
 * lastResult, which reportData polls. Any Throwable becomes a failed result whose resultCode holds
 * the stack trace, so the poll ends instead of timing out. Only a null return from the service
 * leaves the field null.
 */
package app.report.remote;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReportTask implements Runnable {

    public final RemoteReporter owner;
    public final DataReportRequest request;

    public ReportTask(RemoteReporter reporter, DataReportRequest dataReportRequest) {
        owner = reporter;
        request = dataReportRequest;
    }

    @Override
    public void run() {
        try {
          
            owner.lastResult =  owner.dataReportService.reportData(request);
        } catch (Throwable ee) {
            DataReportResult failed = new DataReportResult();
        	failed.success = false;
        	StringWriter writer = new StringWriter();
        	ee.printStackTrace(new PrintWriter(writer));
        	failed.resultCode = "static data rpc upload error, " + writer.toString();
        	owner.lastResult = failed;
        }
    }
}
