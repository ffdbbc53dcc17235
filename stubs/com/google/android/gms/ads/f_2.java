package com.google.android.gms.ads;

/** Stand-in for an ad request (no ad network here): carries nothing, built by new f_2.a_2().a(). */
public class f_2 {
    private f_2() {
    }

    public static class a_2 {
        public f_2 a() {
            return new f_2();
        }
    }
}
