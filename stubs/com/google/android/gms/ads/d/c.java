package com.google.android.gms.ads.d;

/** Stand-in for the initialisation-complete listener of the Mobile Ads SDK. */
public interface c {
    void a(b_2 status);
}
