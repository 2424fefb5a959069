/*
 * Runs on MainActivity's timer thread and reads targetProgress and the bar through that activity's
 * static accessors. The ProgressUpdater it posts then moves the bar on the UI thread.
 */
package app.ui.handler;

import com.shengcaiagent.activity.MainActivity;

import java.util.TimerTask;

/**
 * Timer tick that hands a single step to the progress bar's UI thread, and only while the bar
 * differs from the target.
 */
public class MainProgressTimerTask extends TimerTask {
    public final MainActivity activity;

    public MainProgressTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        if (MainActivity.getTargetProgress(this.activity) != MainActivity.getProgressBar(this.activity).getProgress()) {
            MainActivity.getProgressBar(this.activity).post(new ProgressUpdater(this));
        }
    }
}
