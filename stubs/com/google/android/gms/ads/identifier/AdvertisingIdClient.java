package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.g;
import com.google.android.gms.common.h;

import java.io.IOException;

/** Stand-in for the advertising id client: there are no Google Play services here, so it throws g. */
public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException, g, h {
        throw new g(1);
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
