package com.dralanor.scratch.analytics.impl.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dralanor.scratch.analytics.SCRATCHTiming;
import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

import java.util.Map;
import java.util.Set;

/**
 * Sends screen views and UI events to Firebase Analytics as logged events; every other tracking
 * call is accepted and ignored.
 */
public class FirebaseAnalyticsTracker implements SCRATCHTracker {
    private static final String FirebaseAnalyticsEventActionAttribute = "EventAction";
    private static final String FirebaseAnalyticsEventLabelAttribute = "EventLabel";

    private final FirebaseAnalytics tracker;

    public FirebaseAnalyticsTracker(FirebaseAnalytics tracker) {
        this.tracker = tracker;
    }

    @Override
    public void trackScreenView(SCRATCHScreenTrackerEvent screenTrackerEvent) {
        Bundle bundle = new Bundle();
        applyCommonAttributes(bundle, screenTrackerEvent.getDimensions());
        // The screen id becomes the event name, with the dimensions as its parameters.
        tracker.logEvent(screenTrackerEvent.getScreenId(), bundle);
    }

    @Override
    public void trackUiEvent(SCRATCHUiEventTrackerEvent uiEventTrackerEvent) {
        Bundle bundle = new Bundle();
        String eventCategory = uiEventTrackerEvent.getUiEventId();
        String eventAction = uiEventTrackerEvent.getEventAction();
        String eventLabel = uiEventTrackerEvent.getEventLabel();

        if (eventAction != null) {
            bundle.putString(FirebaseAnalyticsEventActionAttribute, eventAction);
        }
        if (eventLabel != null) {
            bundle.putString(FirebaseAnalyticsEventLabelAttribute, eventLabel);
        }

        applyCommonAttributes(bundle, uiEventTrackerEvent.getDimensions());
        // The UI event id becomes the Firebase event name, while action and label go into the
        // bundle under fixed keys and are left out when null.
        tracker.logEvent(eventCategory, bundle);
    }

    private void applyCommonAttributes(Bundle bundle, Map<EventKey, Object> dimensions) {
        // Null dimensions add nothing to the bundle. A null key or value inside the map throws,
        // since both are dereferenced.
        Set<Map.Entry<EventKey, Object>> dimensionList = (dimensions != null) ? dimensions.entrySet() : null;
        if (dimensionList != null) {
            for (Map.Entry<EventKey, Object> entry : dimensionList) {
                // Each value is stored as its toString() text, so a dimension holding the number 3
                // is sent as "3". Dimensions are written after action and label, so a dimension
                // named "EventAction" or "EventLabel" replaces them.
                bundle.putString(entry.getKey().getName(), entry.getValue().toString());
            }
        }
    }

    @Override
    public void setUserId(String userId) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackBackendCall(SCRATCHBackendCallTrackerEvent backendCallTrackerEvent) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent socialInteractionTrackerEvent) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackTiming(SCRATCHTiming timing) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackImpressionEvent(SCRATCHTransactionTrackerEvent impressionEvent) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackDetailEvent(SCRATCHTransactionTrackerEvent detailEvent) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent checkoutEvent) {
        // This method will do nothing with this tracker implementation
    }

    @Override
    public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent purchaseEvent) {
        // This method will do nothing with this tracker implementation
    }
}
