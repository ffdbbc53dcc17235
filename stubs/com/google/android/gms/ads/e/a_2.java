package com.google.android.gms.ads.e;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.l;

/**
 * Stand-in for an interstitial ad (no ad network here): a load always fills, and showing plays it
 * to the end: shown, impression, dismissed, all on the calling thread.
 */
public class a_2 {
    private final String adUnitId;
    private l callback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        loadCallback.a(new a_2(adUnitId));
    }

    public void a(l callback) {
        this.callback = callback;
    }

    public void a(Activity activity) {
        Log.d("AdsStandIn", "interstitial ad shown: " + adUnitId);
        if (callback != null) {
            callback.a();
            callback.c();
            callback.b();
        }
    }
}
