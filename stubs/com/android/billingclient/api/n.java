/** Stand-in for Play Billing's product-details query parameters (no Play here): type and product ids. */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class n {
    final String type;
    final List<String> ids;

    private n(String type, List<String> ids) {
        this.type = type;
        this.ids = ids;
    }

    public static Builder d() {
        return new Builder();
    }

    public static class Builder {
        private String type;
        private List<String> ids = new ArrayList<>();

        public Builder a(String type) {
            this.type = type;
            return this;
        }

        public Builder a(List<String> ids) {
            this.ids = new ArrayList<>(ids);
            return this;
        }

        public n a() {
            // A null type is not rejected here, unlike Play Billing's builder, which throws.
            return new n(type, ids);
        }
    }
}
