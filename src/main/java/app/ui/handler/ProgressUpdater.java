/*
 * Each run moves the main progress bar toward the activity's target progress, and both are read
 * through MainActivity's static accessors on the timer task's activity.
 */
package app.ui.handler;

import android.view.View;

import com.shengcaiagent.activity.MainActivity;

/**
 * Moves the progress bar one step toward the activity's target progress and hides it once it is full.
 */
public class ProgressUpdater implements Runnable {
    public final MainProgressTimerTask timerTask;

    public ProgressUpdater(MainProgressTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A lower target is applied at once. A higher one is approached one unit per run, for
        // example 40 to 41.
        if (MainActivity.getTargetProgress(this.timerTask.activity) < MainActivity.getProgressBar(this.timerTask.activity).getProgress()) {
            MainActivity.getProgressBar(this.timerTask.activity).setProgress(MainActivity.getTargetProgress(this.timerTask.activity));
        } else if (MainActivity.getTargetProgress(this.timerTask.activity) > MainActivity.getProgressBar(this.timerTask.activity).getProgress()) {
            int progress = MainActivity.getProgressBar(this.timerTask.activity).getProgress() + 1;
            MainActivity.getProgressBar(this.timerTask.activity).setProgress(progress);
            // The bar is hidden only when a step lands exactly on 100, which is where
            // WebChromeHandler sets the target near the end of a load.
            if (progress == 100) {
                MainActivity.getProgressBar(this.timerTask.activity).setVisibility(View.GONE);
            }
        }
    }
}
