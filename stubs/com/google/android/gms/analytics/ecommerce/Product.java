// Stand-in for the Google Analytics classes of com.google.android.gms:play-services-analytics; the
// served AAR holds only its services, not this API.
package com.google.android.gms.analytics.ecommerce;

import androidx.annotation.NonNull;

import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * A product in an enhanced ecommerce hit (see HitBuilders.HitBuilder.addProduct and addImpression).
 */
public class Product {
    private final Map<String, String> mFields = new HashMap<>();

    public Product setId(String value) {
        return put("id", value);
    }

    public Product setName(String value) {
        return put("nm", value);
    }

    public Product setBrand(String value) {
        return put("br", value);
    }

    public Product setCategory(String value) {
        return put("ca", value);
    }

    public Product setVariant(String value) {
        return put("va", value);
    }

    public Product setCouponCode(String value) {
        return put("cc", value);
    }

    public Product setQuantity(int value) {
        return put("qt", Integer.toString(value));
    }

    public Product setPosition(int value) {
        return put("ps", Integer.toString(value));
    }

    public Product setPrice(double value) {
        return put("pr", Double.toString(value));
    }

    private Product put(String field, String value) {
        if (value == null) {
            mFields.remove(field);
        } else {
            mFields.put(field, value);
        }
        return this;
    }

    /**
     * The hit parameters of this product, each field name after the prefix ("&pr1" gives "&pr1id",
     * ...). Used by {@link HitBuilders}.
     */
    @NonNull
    public Map<String, String> build(String prefix) {
        final Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> field : mFields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }
}
