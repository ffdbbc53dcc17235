package com.flurry.android;

/** Stand-in for Flurry's session listener (no Flurry here): a() runs once the session has started. */
public interface c {
    void a();
}
