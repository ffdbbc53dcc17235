/** Stand-in for Play Billing's purchase (no Play here): made by the local store in b_2. */
package com.android.billingclient.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

public class i {
    public static final int PURCHASED = 1;

    private final String orderId;
    private final String packageName;
    private final String productId;
    private final long purchaseTime;
    private final String token;
    private final String signature;

    i(String orderId, String packageName, String productId, long purchaseTime, String token) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.token = token;
        // The signature is a Base64 SHA-256 hash of the joined fields, not Play Billing's RSA
        // signature, so a check against the app's public key fails.
        this.signature = sign(orderId + "|" + packageName + "|" + productId + "|" + purchaseTime + "|" + token);
    }

    private static String sign(String data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public String a() { return orderId; }

    public String b() { return packageName; }

    public String c() { return productId; }

    public long d() { return purchaseTime; }

    public String e() { return token; }

    public int f() { return PURCHASED; }

    public String g() { return ""; }

    public boolean h() { return false; }

    public String j() { return signature; }

    public Ids k() { return new Ids(); }

    @Override
    public String toString() {
        return "i{" + orderId + ", " + productId + ", " + token + "}";
    }

    /** Account identifiers: none are set by this store. */
    public static class Ids {
        public String a() { return null; }
    }

    /** Purchases result: a() the owned purchases. */
    public static class a_2 {
        private final List<i> purchases;

        a_2(List<i> purchases) {
            this.purchases = purchases;
        }

        public List<i> a() { return purchases; }
    }
}
