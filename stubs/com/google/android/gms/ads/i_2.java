package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** Stand-in for the banner ad view (no ad network here): a(request) loads at once and tells the listener. */
public class i_2 extends View {
    private g_2 adSize;
    private String adUnitId;
    private c_2 listener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void a(f_2 request) {
        Log.d("AdsStandIn", "banner loaded: " + adUnitId + " " + adSize.width + "x" + adSize.height);
        if (listener != null) {
            listener.a();
        }
    }
}
