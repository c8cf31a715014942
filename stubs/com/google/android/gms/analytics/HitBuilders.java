// Stand-in for the Google Analytics classes of com.google.android.gms:play-services-analytics; the
// served AAR holds only its services, not this API. The builders give the hit parameters under their
// Measurement Protocol names.
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builders of the hits Tracker.send takes.
 */
public class HitBuilders {
    private HitBuilders() {
    }

    /**
     * Common part of the builders: custom dimensions, the non-interaction flag and the enhanced
     * ecommerce data (products, impressions, product action).
     */
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mParams = new HashMap<>();
        private final List<Product> mProducts = new ArrayList<>();
        private final Map<String, List<Product>> mImpressions = new LinkedHashMap<>();
        private ProductAction mProductAction;

        protected HitBuilder() {
        }

        /** Sets a parameter by its Measurement Protocol name ("&" prefixed); null is ignored. */
        public final T set(String paramName, String paramValue) {
            if (paramName != null) {
                mParams.put(paramName, paramValue);
            }
            return (T) this;
        }

        /** Sets the custom dimension of the given index (from 1). */
        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /** Marks the hit as not caused by the user. */
        public T setNonInteraction(boolean nonInteraction) {
            return set("&ni", nonInteraction ? "1" : "0");
        }

        /** Adds a product the product action of this hit applies to. */
        public T addProduct(@NonNull Product product) {
            mProducts.add(product);
            return (T) this;
        }

        /** Adds a product seen in the named list. */
        public T addImpression(@NonNull Product product, String impressionList) {
            final String list = impressionList == null ? "" : impressionList;
            List<Product> products = mImpressions.get(list);
            if (products == null) {
                products = new ArrayList<>();
                mImpressions.put(list, products);
            }
            products.add(product);
            return (T) this;
        }

        /** Sets what was done with the products of this hit. */
        public T setProductAction(@NonNull ProductAction action) {
            mProductAction = action;
            return (T) this;
        }

        /** The hit parameters. */
        public Map<String, String> build() {
            final Map<String, String> hit = new HashMap<>(mParams);
            if (mProductAction != null) {
                hit.putAll(mProductAction.build());
            }
            int productIndex = 1;
            for (Product product : mProducts) {
                hit.putAll(product.build("&pr" + productIndex));
                productIndex++;
            }
            int listIndex = 1;
            for (Map.Entry<String, List<Product>> list : mImpressions.entrySet()) {
                final String listPrefix = "&il" + listIndex;
                if (!list.getKey().isEmpty()) {
                    hit.put(listPrefix + "nm", list.getKey());
                }
                int impressionIndex = 1;
                for (Product product : list.getValue()) {
                    hit.putAll(product.build(listPrefix + "pi" + impressionIndex));
                    impressionIndex++;
                }
                listIndex++;
            }
            return hit;
        }
    }

    /** A screen view hit. */
    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    /** An event hit: category, action and label. */
    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }

    /** A user timing hit: category, variable, value in milliseconds and label. */
    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("&t", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setValue(long value) {
            return set("&utt", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }

    /** A social interaction hit: network, action and target. */
    public static class SocialBuilder extends HitBuilder<SocialBuilder> {
        public SocialBuilder() {
            set("&t", "social");
        }

        public SocialBuilder setNetwork(String network) {
            return set("&sn", network);
        }

        public SocialBuilder setAction(String action) {
            return set("&sa", action);
        }

        public SocialBuilder setTarget(String target) {
            return set("&st", target);
        }
    }
}
