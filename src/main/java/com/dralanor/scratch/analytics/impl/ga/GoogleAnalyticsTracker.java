/*
 * Translates the app's tracker events into Google Analytics hits. Each track method fills a
 * HitBuilders builder from the event and passes the built map to the wrapped Tracker's send.
 * Screen views, UI events and impressions also set the tracker's screen name, which the Tracker
 * keeps and applies to later hits. So a hit sent without a screen id carries whichever name was
 * set last. Dimension maps become custom dimensions keyed by each EventKey's index, and the four
 * commerce methods share mapTransactionProductToProduct to build numbered Product entries.
 */
package com.dralanor.scratch.analytics.impl.ga;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.dralanor.scratch.analytics.SCRATCHTiming;
import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.analytics.SCRATCHTransactionProduct;
import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

import java.util.Map;
import java.util.Set;

public class GoogleAnalyticsTracker implements SCRATCHTracker {

    private Tracker tracker;

    public GoogleAnalyticsTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void setUserId(String userId) {
        // "&uid" is the Analytics user id parameter; setting it on the Tracker rather than on a
        // builder makes it part of every hit sent afterwards until it is set again.
        tracker.set("&uid", userId);
    }

    @Override
    public void trackScreenView(SCRATCHScreenTrackerEvent screenTrackerEvent) {
        String screenId = screenTrackerEvent.getScreenId();
        // Only a non-null id replaces the screen name; otherwise this hit is attributed to
        // whatever screen name an earlier call left on the tracker.
        if (screenId != null) {
            tracker.setScreenName(screenId);
        }
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        // Each key's index picks the custom dimension slot and the value is sent as text, so a key
        // with index 3 and value 42 becomes custom dimension 3 with "42"; a null map sends the hit
        // with no custom dimensions.
        Set<Map.Entry<EventKey, Object>> dimensionList = (screenTrackerEvent.getDimensions() != null) ? screenTrackerEvent.getDimensions().entrySet() : null;
        if (dimensionList != null) {
            for (Map.Entry<EventKey, Object> entry : dimensionList) {
                builder.setCustomDimension(entry.getKey().getIndex(), entry.getValue().toString());
            }
        }
        tracker.send(builder.build());
    }

    @Override
    public void trackUiEvent(SCRATCHUiEventTrackerEvent uiEventTrackerEvent) {
        String screenId = uiEventTrackerEvent.getScreenId();
        String category = uiEventTrackerEvent.getUiEventId();
        String action = uiEventTrackerEvent.getEventAction();
        String label = uiEventTrackerEvent.getEventLabel();
        if (screenId != null) {
            tracker.setScreenName(screenId);
        }
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Category, action and label are each set only when present, so a missing field is left
        // out of the hit rather than sent as null.
        if (category != null) {
            builder.setCategory(category);
        }
        if (action != null) {
            builder.setAction(action);
        }
        if (label != null) {
            builder.setLabel(label);
        }
        Set<Map.Entry<EventKey, Object>> dimensionList = (uiEventTrackerEvent.getDimensions() != null) ? uiEventTrackerEvent.getDimensions().entrySet() : null;
        if (dimensionList != null) {
            for (Map.Entry<EventKey, Object> entry : dimensionList) {
                builder.setCustomDimension(entry.getKey().getIndex(), entry.getValue().toString());
            }
        }
        tracker.send(builder.build());
    }

    @Override
    public void trackImpressionEvent(SCRATCHTransactionTrackerEvent impressionEvent) {
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();

        // Positions count from 1 in iteration order, so the third product gets position 3; the
        // event category is used as the impression list name for all of them.
        int i = 1;
        for (SCRATCHTransactionProduct transactionProduct : impressionEvent.getTransactionProducts()) {
            Product product = mapTransactionProductToProduct(transactionProduct);
            product.setPosition(i);
            builder.addImpression(product, impressionEvent.getEventCategory());
            i++;
        }

        // Set before send so it applies to this hit; unlike trackScreenView it is set even when
        // the name is null.
        tracker.setScreenName(impressionEvent.getScreenName());
        tracker.send(builder.build());
    }

    @Override
    public void trackDetailEvent(SCRATCHTransactionTrackerEvent detailEvent) {
        // Detail, checkout and purchase all send an event hit carrying the products plus a
        // ProductAction whose type tells Analytics which commerce step the products reached.
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setCategory(detailEvent.getEventCategory()).setAction(detailEvent.getEventAction());

        int i = 1;
        for (SCRATCHTransactionProduct transactionProduct : detailEvent.getTransactionProducts()) {
            Product product = mapTransactionProductToProduct(transactionProduct);
            product.setPosition(i);
            event.addProduct(product);
            i++;
        }

        // ACTION_DETAIL reports the listed products as viewed in detail; no other action fields
        // are filled.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
        event.setProductAction(productAction);

        tracker.send(event.build());
    }

    @Override
    public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent checkoutEvent) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setCategory(checkoutEvent.getEventCategory()).setAction(checkoutEvent.getEventAction());

        int i = 1;
        for (SCRATCHTransactionProduct transactionProduct : checkoutEvent.getTransactionProducts()) {
            Product product = mapTransactionProductToProduct(transactionProduct);
            product.setPosition(i);
            event.addProduct(product);
            i++;
        }

        // ACTION_CHECKOUT is sent without a checkout step or option, so all checkouts are reported
        // as the same step.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT);
        event.setProductAction(productAction);

        tracker.send(event.build());
    }

    @Override
    public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent purchaseEvent) {
        HitBuilders.EventBuilder event = new HitBuilders.EventBuilder().setCategory(purchaseEvent.getEventCategory()).setAction(purchaseEvent.getEventAction());

        int i = 1;
        for (SCRATCHTransactionProduct transactionProduct : purchaseEvent.getTransactionProducts()) {
            Product product = mapTransactionProductToProduct(transactionProduct);
            product.setPosition(i);
            event.addProduct(product);
            i++;
        }

        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE);
        // The transaction id groups the purchased products into one transaction in the report.
        productAction.setTransactionId(purchaseEvent.getTransactionId());
        event.setProductAction(productAction);

        // The non-interaction flag decides whether Analytics treats this hit as user engagement,
        // for example when computing bounces.
        event.setNonInteraction(purchaseEvent.getNonInteraction());

        tracker.send(event.build());
    }

    /**
     * Copies the product fields one to one. The price arrives as a string and is parsed only when
     * present, so "19.99" becomes 19.99. A non-numeric string makes Double.parseDouble throw
     * NumberFormatException, which escapes the calling track method before anything is sent.
     */
    private Product mapTransactionProductToProduct(SCRATCHTransactionProduct transactionProduct) {
        Product product = new Product();

        product.setId(transactionProduct.getProductId())
        .setName(transactionProduct.getName())
        .setBrand(transactionProduct.getBrand())
        .setCategory(transactionProduct.getCategory())
        .setCouponCode(transactionProduct.getCouponCode())
        .setVariant(transactionProduct.getVariant())
        .setQuantity(transactionProduct.getQuantity());

        if (transactionProduct.getPrice() != null) {
            product.setPrice(Double.parseDouble(transactionProduct.getPrice()));
        }

        return product;
    }

    @Override
    public void trackBackendCall(SCRATCHBackendCallTrackerEvent backendCallTrackerEvent) {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        // Every backend call shares the fixed category "backend-call" and uses its URL as the
        // action, so calls group under one category and differ by URL.
        String category = "backend-call";

        builder.setCategory(category);

        Set<Map.Entry<EventKey, Object>> dimensionList = (backendCallTrackerEvent.getDimensions() != null) ? backendCallTrackerEvent.getDimensions().entrySet() : null;
        if (dimensionList != null) {
            for (Map.Entry<EventKey, Object> entry : dimensionList) {
                builder.setCustomDimension(entry.getKey().getIndex(), entry.getValue().toString());
            }
        }

        // A null URL leaves the action unset and the hit is still sent.
        if (backendCallTrackerEvent.getUrl() != null) {
            builder.setAction(backendCallTrackerEvent.getUrl());
        }

        tracker.send(builder.build());
    }

    @Override
    public void trackTiming(SCRATCHTiming timing) {
        HitBuilders.TimingBuilder timingBuilder = new HitBuilders.TimingBuilder();

        // The timing value is the measured duration, and the timing name is sent as the timing
        // variable.
        Map<String, String> map = timingBuilder.setCategory(timing.getCategory())
        .setValue(timing.getValue())
        .setVariable(timing.getName())
        .setLabel(timing.getLabel())
        .build();

        tracker.send(map);
    }
    
    @Override
    public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent socialInteractionTrackerEvent) {
        String action = socialInteractionTrackerEvent.getSocialAction();
        String network = socialInteractionTrackerEvent.getSocialNetwork();
        String target = socialInteractionTrackerEvent.getSocialTarget();

        // Action, network and target are set only when present; the dimensions follow the same
        // index mapping as the other hit types.
        HitBuilders.SocialBuilder builder = new HitBuilders.SocialBuilder();
        if (action != null) {
            builder.setAction(action);
        }
        if (network != null) {
            builder.setNetwork(network);
        }
        if (target != null) {
            builder.setTarget(target);
        }

        Set<Map.Entry<EventKey, Object>> dimensionList = (socialInteractionTrackerEvent.getDimensions() != null) ? socialInteractionTrackerEvent.getDimensions().entrySet() : null;
        if (dimensionList != null) {
            for (Map.Entry<EventKey, Object> entry : dimensionList) {
                builder.setCustomDimension(entry.getKey().getIndex(), entry.getValue().toString());
            }
        }

        tracker.send(builder.build());
    }
}
