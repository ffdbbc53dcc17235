package com.google.android.gms.ads.i;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.r;

/**
 * Stand-in for a rewarded ad (no ad network here): a load always fills, and showing plays it to the
 * end: shown, impression, reward (1 "reward"), dismissed, all on the calling thread.
 */
public class b_2 {
    private final String adUnitId;
    private l callback;

    private b_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, f_2 request, c loadCallback) {
        loadCallback.a(new b_2(adUnitId));
    }

    public void a(l callback) {
        this.callback = callback;
    }

    public void a(Activity activity, r listener) {
        Log.d("AdsStandIn", "rewarded ad shown: " + adUnitId);
        if (callback != null) {
            callback.a();
            callback.c();
        }
        listener.a(new a_2("reward", 1));
        if (callback != null) {
            callback.b();
        }
    }
}
