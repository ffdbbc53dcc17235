package com.google.android.gms.g;

/** Stand-in for Play services' Task (no Play services here): a task that is complete already, with its outcome and result. */
public class i<T> {
    private final boolean success;
    private final T result;

    public i(boolean success, T result) {
        this.success = success;
        this.result = result;
    }

    /** isSuccessful */
    public boolean b() {
        return success;
    }

    /** getResult */
    public T d() {
        return result;
    }

    /** addOnCompleteListener: the task is complete, so the listener is called at once. */
    public i<T> a(d<T> listener) {
        listener.a(this);
        return this;
    }
}
