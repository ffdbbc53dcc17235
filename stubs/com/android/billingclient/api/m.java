/** Stand-in for Play Billing's product details (no Play here): product id and type. */
package com.android.billingclient.api;

public class m {
    final String productId;
    final String type;

    m(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "m{" + productId + ", " + type + "}";
    }
}
