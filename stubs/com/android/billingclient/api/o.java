/** Stand-in for Play Billing's product-details listener (no Play here). */
package com.android.billingclient.api;

import java.util.List;

public interface o {
    void onSkuDetailsResponse(f billingResult, List<m> details);
}
