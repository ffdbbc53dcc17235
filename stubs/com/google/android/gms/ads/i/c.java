package com.google.android.gms.ads.i;

import com.google.android.gms.ads.m;

/** Stand-in for the rewarded ad load callback: loaded or failed to load. */
public abstract class c {
    public void a(b_2 ad) {
    }

    public void a(m error) {
    }
}
