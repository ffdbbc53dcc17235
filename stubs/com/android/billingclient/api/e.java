/** Stand-in for Play Billing's billing-flow parameters (no Play here): the product to buy. */
package com.android.billingclient.api;

public class e {
    final m details;

    private e(m details) {
        this.details = details;
    }

    public static Builder j() {
        return new Builder();
    }

    public static class Builder {
        private m details;

        public Builder a(m details) {
            this.details = details;
            return this;
        }

        public e a() {
            return new e(details);
        }
    }
}
