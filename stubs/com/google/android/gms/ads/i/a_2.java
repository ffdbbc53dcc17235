package com.google.android.gms.ads.i;

/** Stand-in for a reward item: a() is the type, b() the amount. */
public class a_2 {
    private final String type;
    private final int amount;

    public a_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String a() {
        return type;
    }

    public int b() {
        return amount;
    }
}
