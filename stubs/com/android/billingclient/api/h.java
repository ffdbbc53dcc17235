/** Stand-in for Play Billing's consume listener (no Play here). */
package com.android.billingclient.api;

public interface h {
    void onConsumeResponse(f billingResult, String purchaseToken);
}
