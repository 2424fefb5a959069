/*
 * Runs the app's main screen under Robolectric as a launch would and prints the visible views, and
 * also supplies helpers the activity tests share. Before the activity is built, start points the
 * app's URLs at a chosen portal, sets the package's install time and puts the device on Wi-Fi.
 * After setup, settle lets the task queue's workers and the main looper finish before the screen
 * and any showing dialog are printed. settle and until both idle the main looper by hand, because
 * work posted to the main thread runs here only when the looper is idled.
 */
package com.shengcaiagent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shengcaiagent.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import app.common.CommonUtil;
import app.task.TaskQueue;
import app.update.ui.AppUrls;

/**
 * Starts the app as Android's launcher does, under Robolectric, and prints what the screen shows.
 * -Dportal=http://127.0.0.1:8000 points the app at a portal server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * Runs this class through JUnitCore so the Robolectric runner sets up Android even when
     * started as a plain program. Failure traces go to standard error, and the exit status is 0
     * only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String portal = System.getProperty("portal");
        // Without the property the app keeps its built-in URLs. The APK path matches the one
        // Portal writes client.apk to.
        if (portal != null) {
            AppUrls.BASE_URL = portal;
            AppUrls.APK_URL = String.format("%s/app/StudyAgent/%s.apk", portal, "client");
        }
        // The host's part: this version of the app was installed on 1 August 2026.
        installedAt(1785542400000L);
        onWifi();
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is null when none was shown, and a dismissed one is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    public static void installedAt(long time) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the time into the package info Robolectric keeps for the app. MainActivityTest
        // sets it a day before the served APK's modification time so that the server's client
        // counts as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = time;
    }

    /**
     * Connects the device to Wi-Fi; Robolectric's own network has no type name.
     */
    public static void onWifi() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /**
     * Runs the main looper until the task queue's workers have been idle for a while.
     */
    public static void settle() throws InterruptedException {
        TaskQueue queue = CommonUtil.getInstance().taskQueue;
        // Each round idles the main looper, then counts as quiet only if no tasks are pending and
        // every worker is idle. Any busy round resets the count, since main-thread work can queue
        // more tasks. The loop stops after 10 quiet rounds in a row (about half a second) or after
        // 400 rounds (about 20 seconds), and neither way fails.
        for (int i = 0, quiet = 0; i < 400 && quiet < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = queue.pendingTasks.isEmpty() && queue.idleCount == queue.threadCount ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        // A last pass runs whatever the final tasks posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Each step idles the main looper, so results the app posts to the main thread can make
        // the condition true. On timeout it returns without failing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Prints one line per visible view and walks into group children; an invisible view hides its
     * whole subtree. A view with no id and no text, URL or progress prints nothing, but its
     * children are still walked. For example, a TextView without an id showing abc builds the line
     * ' "abc"', which trim turns into TextView "abc".
     */
    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof WebView) {
            line += " url=" + shadowOf((WebView) view).getLastLoadedUrl();
        } else if (view instanceof ProgressBar) {
            line += " progress=" + ((ProgressBar) view).getProgress();
        }
        if (!line.isEmpty()) {
            System.out.println("  " + view.getClass().getSimpleName() + " " + line.trim());
        }
        // A WebView's children are not walked; its loaded URL is printed instead.
        if (view instanceof ViewGroup && !(view instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
