package com.google.android.gms.ads.d;

/** Stand-in for the Mobile Ads initialisation status: the stand-in is always initialised. */
public class b_2 {
}
