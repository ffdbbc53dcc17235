package com.google.android.gms.ads.e;

import com.google.android.gms.ads.m;

/** Stand-in for the interstitial ad load callback: loaded or failed to load. */
public abstract class b_2 {
    public void a(a_2 ad) {
    }

    public void a(m error) {
    }
}
