/** Stand-in for Play Billing's client (no Play here): a store on this machine, listeners called synchronously. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class b_2 {
    /** Off by default: the billing flow answers "user canceled". Only a test sets it to pay. */
    public static boolean pays = false;

    static final List<i> owned = new ArrayList<>();
    static final List<j> history = new ArrayList<>();

    private final String packageName;
    private final l listener;
    private boolean connected;

    private b_2(String packageName, l listener) {
        this.packageName = packageName;
        this.listener = listener;
    }

    public static Builder a(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private l listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a() {
            return this;
        }

        public Builder a(l listener) {
            this.listener = listener;
            return this;
        }

        public b_2 b() {
            return new b_2(context.getPackageName(), listener);
        }
    }

    public boolean a() {
        return connected;
    }

    public void a(d listener) {
        connected = true;
        // Setup succeeds at once with code 0 and never calls onBillingServiceDisconnected, unlike
        // Play Billing, whose connection can fail or drop.
        listener.onBillingSetupFinished(new f(0, ""));
    }

    public void a(n params, o listener) {
        List<m> details = new ArrayList<>();
        for (String id : params.ids) {
            if (id != null && !id.isEmpty()) {
                // Any non-empty id gets details, unlike Play Billing, which returns only products
                // set up for the app.
                details.add(new m(id, params.type));
            }
        }
        listener.onSkuDetailsResponse(new f(0, ""), details);
    }

    public f a(Activity activity, e params) {
        String productId = params.details.productId;
        f result;
        List<i> bought = null;
        if (ownedProduct(productId) != null) {
            result = new f(7, "Item is already owned.");
        } else if (!pays) {
            result = new f(1, "User canceled.");
        } else {
            String orderId = "GPA." + UUID.randomUUID().toString().toUpperCase();
            String token = UUID.randomUUID().toString().replace("-", "");
            i purchase = new i(orderId, packageName, productId, System.currentTimeMillis(), token);
            owned.add(purchase);
            history.add(new j(purchase));
            bought = new ArrayList<>();
            bought.add(purchase);
            result = new f(0, "");
        }
        listener.onPurchasesUpdated(result, bought);
        return result;
    }

    public i.a_2 a(String type) {
        return new i.a_2(new ArrayList<>(owned));
    }

    public void a(g params, h listener) {
        for (i purchase : owned) {
            if (purchase.e().equals(params.token)) {
                owned.remove(purchase);
                break;
            }
        }
        // Code 0 comes back even when no owned purchase has this token, where Play Billing reports
        // an error.
        listener.onConsumeResponse(new f(0, ""), params.token);
    }

    public void a(String type, k listener) {
        listener.onPurchaseHistoryResponse(new f(0, ""), new ArrayList<>(history));
    }

    private static i ownedProduct(String productId) {
        for (i purchase : owned) {
            if (purchase.c().equals(productId)) {
                return purchase;
            }
        }
        return null;
    }
}
