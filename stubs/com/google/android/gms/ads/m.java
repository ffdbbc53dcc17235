package com.google.android.gms.ads;

/** Stand-in for an ad load error (the stand-in's loads never fail, so none is made here). */
public class m extends a_2 {
    public m(int code, String message) {
        super(code, message);
    }
}
