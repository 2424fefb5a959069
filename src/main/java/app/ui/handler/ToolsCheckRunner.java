/*
 * Runs a network-availability check on the activity's host activity and ignores the boolean it
 * returns.
 */
package app.ui.handler;

import com.shengcaiagent.activity.MainActivity;
import com.shengcaiagent.util.ToolsUtil;

public class ToolsCheckRunner implements Runnable {
    public final MainActivity activity;

    public ToolsCheckRunner(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        ToolsUtil.isNetworkAvailable(this.activity.hostActivity);
    }
}
