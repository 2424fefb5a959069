/*
 * Tests RemoteReporter's singleton, log upload and data reporting against its bugTrackService and
 * dataReportService fields, which record what they receive. setUp clears the static instance, so
 * every test starts with a reporter built for user-1.
 */
package app.report.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class RemoteReporterTest {
    RemoteReporter reporter;

    @Before
    public void setUp() {
        RemoteReporter.instance = null;
        reporter = RemoteReporter.getInstance(RuntimeEnvironment.getApplication(), "user-1");
    }

    @Test
    public void oneReporterPerProcess() {
        // A second getInstance with another user id returns the first reporter, so the id only
        // counts on the first call.
        assertSame(reporter, RemoteReporter.getInstance(RuntimeEnvironment.getApplication(), "user-2"));
    }

    @Test
    public void uploadsEncodedLogsButNotBlankOnes() throws Exception {
        assertTrue(reporter.uploadLog("bG9nIGxpbmU+Pw=="));
        // The log is stored URL-encoded, with + and = percent-escaped.
        assertEquals(Collections.singletonList("bG9nIGxpbmU%2BPw%3D%3D"), reporter.bugTrackService.logs);

        // A whitespace-only log returns false and nothing is sent.
        assertFalse(reporter.uploadLog("  "));
        assertEquals(1, reporter.bugTrackService.logs.size());
    }

    @Test
    public void reportsDataAndTurnsAFailureIntoAResult() throws Exception {
        DataReportRequest request = new DataReportRequest();
        assertTrue(reporter.reportData(request).success);
        assertSame(request, reporter.dataReportService.requests.get(0));
        // A null request gives a null result, not a failure result.
        assertNull(reporter.reportData(null));

        // Replacing the service field makes the next call throw.
        reporter.dataReportService = new DataReportService() {
            @Override
            public DataReportResult reportData(DataReportRequest request) {
                throw new IllegalStateException("service down");
            }
        };
        DataReportResult failed = reporter.reportData(request);
        assertFalse(failed.success);
        // The thrown exception comes back as a result with success false instead of propagating.
        assertTrue(failed.resultCode.startsWith("static data rpc upload error"));
    }

    @Test
    public void concurrentReportsEachGetTheirOwnResult() throws Exception {
        DataReportRequest slow = new DataReportRequest();
        reporter.dataReportService = new DataReportService() {
            @Override
            public DataReportResult reportData(DataReportRequest request) {
                DataReportResult result = new DataReportResult();
                result.resultCode = request == slow ? "slow" : "fast";
                try {
                    Thread.sleep(request == slow ? 600 : 100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return result;
            }
        };
        // The fast report starts first on its own thread; the 20 ms pause lets it begin before the
        // slow one.
        FutureTask<DataReportResult> fast = new FutureTask<>(() -> reporter.reportData(new DataReportRequest()));
        new Thread(fast).start();
        Thread.sleep(20);
        // Fast ends near 100 ms and slow near 620 ms. Each caller must still get the resultCode of
        // its own request, whether or not the calls overlap.
        assertEquals("slow", reporter.reportData(slow).resultCode);
        assertEquals("fast", fast.get().resultCode);
    }
}
