/** Stand-in for Play Billing's purchases-updated listener (no Play here). */
package com.android.billingclient.api;

import java.util.List;

public interface l {
    void onPurchasesUpdated(f billingResult, List<i> purchases);
}
