package com.google.android.gms.ads;

/** Stand-in for the banner ad listener: override the events wanted. */
public abstract class c_2 {
    /** Loaded. */
    public void a() {
    }

    /** Failed to load. */
    public void a(m error) {
    }

    /** Opened. */
    public void b() {
    }

    /** Closed. */
    public void c() {
    }

    /** Clicked. */
    public void d() {
    }

    /** Impression recorded. */
    public void e() {
    }
}
