/*
 * Describes a transaction, such as an impression, detail view, checkout or purchase, for
 * analytics: a product list, a transaction id, an event category and action, a screen name and a
 * non-interaction flag. A Builder takes the product list up front, fills in the other values
 * through chained setters, and build passes them all to the private constructor. The getters
 * return the values as they were at build time, except for the list and map, which are shared by
 * reference.
 */
package com.dralanor.scratch.analytics.event;

import com.dralanor.scratch.analytics.SCRATCHTransactionProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SCRATCHTransactionTrackerEvent {
    private final List<SCRATCHTransactionProduct> transactionProducts;
    private final String transactionId;
    private final String eventAction;
    private final String eventCategory;
    private final String screenName;
    private final boolean nonInteraction;
    private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

    /**
     * Parameters come in the order products, dimensions, id, category, action, screen name, flag.
     * This order differs from the field order. Four String parameters sit side by side, so build
     * must keep them in exactly this order, since a swap would still compile.
     */
    private SCRATCHTransactionTrackerEvent(List<SCRATCHTransactionProduct> transactionProducts,
                                           Map<EventKey, Object> dimensions,
                                           String transactionId,
                                           String eventCategory,
                                           String eventAction,
                                           String screenName,
                                           boolean nonInteraction) {
        this.transactionProducts = transactionProducts;
        this.transactionId = transactionId;
        this.dimensions = dimensions;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.screenName = screenName;
        this.nonInteraction = nonInteraction;
    }

    public String getEventAction() {
        return eventAction;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    /**
     * This is false unless the builder's setNonInteraction(true) was called.
     */
    public boolean getNonInteraction() {
        return nonInteraction;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Returns the same list object that was given to the Builder, so changes the caller makes to
     * that list later are visible here.
     */
    public List<SCRATCHTransactionProduct> getTransactionProducts() {
        return transactionProducts;
    }

    public static class Builder {
        private String transactionId;
        private List<SCRATCHTransactionProduct> transactionProducts;
        private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();
        private String eventAction;
        private String eventCategory;
        private String screenName;
        /**
         * Defaults to false, so an event counts as an interaction unless the flag is set.
         */
        private boolean nonInteraction = false;

        /**
         * The product list can be replaced by setTransactionProduct before build, and the last
         * list set wins.
         */
        public Builder(List<SCRATCHTransactionProduct> transactionProducts) {
            this.transactionProducts = transactionProducts;
        }

        public Builder addDimension(EventKey dimensionKey, Object value) {
            dimensions.put(dimensionKey, value);
            return this;
        }

        /**
         * Fields whose setters were never called are null in the built event. nonInteraction is
         * the exception and stays false.
         */
        public SCRATCHTransactionTrackerEvent build() {
            return new SCRATCHTransactionTrackerEvent(transactionProducts, dimensions, transactionId, eventCategory, eventAction, screenName, nonInteraction);
        }

        public Builder setEventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public Builder setEventCategory(String eventCategory) {
            this.eventCategory = eventCategory;
            return this;
        }

        public Builder setNonInteraction(boolean nonInteraction) {
            this.nonInteraction = nonInteraction;
            return this;
        }

        public Builder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionProduct(List<SCRATCHTransactionProduct> products) {
            this.transactionProducts = products;
            return this;
        }
    }
}
