// Stand-in for the Google Analytics classes of com.google.android.gms:play-services-analytics; the
// served AAR holds only its services, not this API.
package com.google.android.gms.analytics.ecommerce;

import androidx.annotation.NonNull;

import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * What was done with the products of an enhanced ecommerce hit.
 */
public class ProductAction {
    public static final String ACTION_DETAIL = "detail";
    public static final String ACTION_CHECKOUT = "checkout";
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> mParams = new HashMap<>();

    public ProductAction(@NonNull String action) {
        mParams.put("&pa", action);
    }

    /** The id of the transaction a purchase belongs to. */
    public ProductAction setTransactionId(String value) {
        if (value == null) {
            mParams.remove("&ti");
        } else {
            mParams.put("&ti", value);
        }
        return this;
    }

    /** The hit parameters of this action. Used by {@link HitBuilders}. */
    @NonNull
    public Map<String, String> build() {
        return new HashMap<>(mParams);
    }
}
