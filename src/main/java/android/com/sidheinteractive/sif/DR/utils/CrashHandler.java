/*
 * Puts a logging handler in front of whatever default uncaught-exception handler is set when
 * install runs. The crash is logged under the activity's class name and then passed to the earlier
 * handler, so the usual crash handling still follows. Each call wraps the current handler once
 * more.
 */
package android.com.sidheinteractive.sif.DR.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught crash under the activity's class name, then hands it on to the previous
 * handler.
 */
public class CrashHandler {

    public static void install(Activity activity) {
        final String tag = activity.getClass().getName();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e(tag, "Uncaught exception in " + thread.getName(), ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
