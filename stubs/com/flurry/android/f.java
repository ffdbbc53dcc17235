package com.flurry.android;

/** Stand-in for Flurry's performance-metrics choice (no Flurry here); d is the one the code passes. */
public enum f {
    d
}
