package com.google.android.gms.common;

/** Stand-in for "Google Play services needs repair" (checked); the stand-in never throws it. */
public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
