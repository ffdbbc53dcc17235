package com.google.android.gms.ads;

/** Stand-in for a banner ad size; a is the standard 320x50 banner. */
public class g_2 {
    public static final g_2 a = new g_2(320, 50);

    public final int width;
    public final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
