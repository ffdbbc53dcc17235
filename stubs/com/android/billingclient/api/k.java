/** Stand-in for Play Billing's purchase-history listener (no Play here). */
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchaseHistoryResponse(f billingResult, List<j> records);
}
