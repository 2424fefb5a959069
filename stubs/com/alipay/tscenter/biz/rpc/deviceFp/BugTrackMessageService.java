/*
 * Stand-in for the log collection service of a payment provider's remote reporting service, which
 * can't be had here: keeps each log it is sent.
 */
package com.alipay.tscenter.biz.rpc.deviceFp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BugTrackMessageService {
    public final List<String> logs = new ArrayList<>();

    /**
     * Stores the log; answers {"success":true} when it holds something.
     */
    public String logCollect(String log) throws JSONException {
        boolean stored = log != null && !log.isEmpty() && logs.add(log);
        return new JSONObject().put("success", stored).toString();
    }
}
