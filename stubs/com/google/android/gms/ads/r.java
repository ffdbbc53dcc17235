package com.google.android.gms.ads;

import com.google.android.gms.ads.i.a_2;

/** Stand-in for the listener that receives the reward of a rewarded ad. */
public interface r {
    void a(a_2 rewardItem);
}
