/** Stand-in for Play Billing's connection listener (no Play here). */
package com.android.billingclient.api;

public interface d {
    void onBillingSetupFinished(f billingResult);

    void onBillingServiceDisconnected();
}
