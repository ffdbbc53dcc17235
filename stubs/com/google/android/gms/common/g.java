package com.google.android.gms.common;

/** Stand-in for "Google Play services is not available" (checked), with its error code. */
public class g extends Exception {
    public final int errorCode;

    public g(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
