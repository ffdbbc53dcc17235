/** Stand-in for the Facebook SDK's FacebookSdk (no Facebook here): always initialised, reports a version string. */
package com.facebook;

public final class FacebookSdk {
    public static final String VERSION = "standin-1.0";

    public static boolean isInitialized() {
        return true;
    }

    public static String getSdkVersion() {
        return VERSION;
    }
}
