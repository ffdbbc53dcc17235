package com.google.android.gms.ads;

/** Stand-in for the full-screen content callback: override the events wanted. */
public abstract class l {
    /** Shown. */
    public void a() {
    }

    /** Failed to show. */
    public void a(a_2 error) {
    }

    /** Dismissed. */
    public void b() {
    }

    /** Impression recorded. */
    public void c() {
    }

    /** Clicked. */
    public void d() {
    }
}
