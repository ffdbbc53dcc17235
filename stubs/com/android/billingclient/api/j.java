/** Stand-in for Play Billing's purchase-history record (no Play here): a purchase that was made. */
package com.android.billingclient.api;

public class j {
    final i purchase;

    j(i purchase) {
        this.purchase = purchase;
    }

    @Override
    public String toString() {
        return "j{" + purchase.c() + ", " + purchase.e() + ", " + purchase.d() + "}";
    }
}
