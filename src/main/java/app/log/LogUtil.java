/*
 * Holds the mutable, process-wide log level, INFO, and its DEBUG threshold.
 */
package app.log;

import android.util.Log;

/**
 * Log levels: messages are logged when level is at least debugLevel.
 */
public class LogUtil {
    public static int level = Log.INFO;
    public static int debugLevel = Log.DEBUG;
}
