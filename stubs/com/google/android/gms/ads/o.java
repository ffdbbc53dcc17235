package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.d.b_2;
import com.google.android.gms.ads.d.c;

/** Stand-in for the Mobile Ads entry point (no ad network here): initialising completes at once. */
public class o {
    public static void a(Context context, c listener) {
        if (listener != null) {
            listener.a(new b_2());
        }
    }
}
