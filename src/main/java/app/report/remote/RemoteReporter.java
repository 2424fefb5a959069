/*
 * Sends data-report requests and log text to remote services, both created once from one client in
 * the constructor. reportData hands the request to a ReportTask on a new thread. It then polls the
 * volatile lastResult field, which that task fills, until the field is non-null or the wait runs
 * out. uploadLog calls the log service on the caller's own thread and reads the success flag from
 * its JSON reply.
 */
package app.report.remote;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.common.util.CommonUtil;

/**
 * 远程上报管理类
 * @desc 远程上报管理类 <br />
 *       提供日志上传 和 数据上传的接口 <br />
 * @methods <br />
 *          getInstance(context, userId)<br />
 *          uploadLog(log)<br />
 *          reportData(dataReportRequest)<br />
 */
public class RemoteReporter implements ReportApi {
    public w rpcClient = null; // MRPC客户端
    public BugTrackMessageService bugTrackService = null; // 日志上传服务
    public DataReportService dataReportService = null; // 数据上传服务

    /**
     * Written by ReportTask on its own thread and polled by reportData; volatile makes that write
     * visible to the waiting thread.
     */
    public volatile DataReportResult lastResult = null;
    /**
     * 远程上报管理类的全局唯一实例
     */
    public static RemoteReporter instance;

    /**
     * 获取远程上报管理类的全局唯一实例
     * @param context
     *            Android运行环境
     * @return 全局唯一实例
     */
    public synchronized static RemoteReporter getInstance(Context context, String userId) {
        // The method is synchronized, so only the first call's context and userId build the
        // instance; later arguments are ignored.
        if (instance == null) {
            instance = new RemoteReporter(context, userId);
        }
        return instance;
    }

    /**
     * 远程上报管理类的构造函数
     * @param context
     *            Android运行环境
     */
    public RemoteReporter(Context context, String userId) {
        aa request = new aa();
        request.a(userId);
        this.rpcClient = new h(context);
        this.bugTrackService = rpcClient.a(BugTrackMessageService.class, request);
        this.dataReportService = rpcClient.a(DataReportService.class, request);
    }

    public synchronized DataReportResult reportData(DataReportRequest dataReportRequest) throws InterruptedException
    {

        if (dataReportRequest == null) {

            return null;
        }
        if (this.dataReportService != null) {
            lastResult = null;
            new Thread(new ReportTask(this, dataReportRequest)).start();
            // Sleeps 50 ms per pass while i falls from 300000 to 0: 6001 passes, about 300
            // seconds, after which a still-null result is returned. A null service skips this and
            // returns the old lastResult, since it is only cleared above.
            for(int i=300000;lastResult==null&&i>=0;i-=50)
            {
                Thread.sleep(50);
            }
        }
        return lastResult;
    }

    public boolean uploadLog(String logStringBase64) throws JSONException {
        boolean isSuccess = false;
        if (CommonUtil.isBlank(logStringBase64)) {
            return isSuccess;
        }
        String resultString = null;
        if (this.bugTrackService != null) {
            try {
                // Any Throwable is swallowed, leaving resultString null so false is returned.
                resultString = this.bugTrackService.logCollect(CommonUtil.encode(logStringBase64));
            } catch (Throwable ee) {
            }
            if (!CommonUtil.isBlank(resultString)) {
                JSONObject jsonObject = new JSONObject(resultString);
                // A reply without a success key makes get throw JSONException, which reaches the
                // caller.
                isSuccess = (Boolean) jsonObject.get("success");
            }
        }
        return isSuccess;
    }
}
