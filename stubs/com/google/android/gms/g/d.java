package com.google.android.gms.g;

/** Stand-in for Play services' OnCompleteListener (no Play services here). */
public interface d<T> {
    void a(i<T> task);
}
