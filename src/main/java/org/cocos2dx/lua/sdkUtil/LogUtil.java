/*
 * Wraps android.util.Log with a level gate: each method prints only when LOGLEVEL is above its own
 * level, and setLevel moves the gate for all callers.
 */
package org.cocos2dx.lua.sdkUtil;

import android.util.Log;

public class LogUtil {
    private static int VERBOSE = 1;
    private static int DEBUG = 2;
    private static int INFO = 3;
    private static int WARN = 4;
    private static int ERROR = 5;
    private static int LOGLEVEL = 6;

    public static void v(String tag, String msg) {
        if (LOGLEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOGLEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOGLEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOGLEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOGLEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Higher values let more through: with the default 6 every method prints, while setLevel(3)
     * leaves only v and d, since 3 exceeds only 1 and 2.
     */
    public static void setLevel(int level) {
        LOGLEVEL = level;
    }


}
