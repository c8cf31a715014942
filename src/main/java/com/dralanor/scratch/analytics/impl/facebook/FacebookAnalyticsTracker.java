/*
 * Sends analytics events to Facebook through an AppEventsLogger. Screen, UI, backend-call and
 * social events are each turned into an event name and a Bundle of string parameters. Each Bundle
 * gets the event's own values first, and applyCommonAttributes then copies in its dimensions.
 * Timing, transaction events and setUserId are accepted but do nothing.
 */
package com.dralanor.scratch.analytics.impl.facebook;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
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

public class FacebookAnalyticsTracker implements SCRATCHTracker {
    private AppEventsLogger logger;

    public FacebookAnalyticsTracker(AppEventsLogger logger) {
        this.logger = logger;
    }

    @Override
    public void trackScreenView(SCRATCHScreenTrackerEvent screenTrackerEvent) {
        Bundle additionParameters = new Bundle();
        applyCommonAttributes(additionParameters, screenTrackerEvent.getDimensions());

        logger.logEvent(screenTrackerEvent.getScreenId(), additionParameters);
    }

    @Override
    public void trackUiEvent(SCRATCHUiEventTrackerEvent uiTrackerEvent) {
        // Both the action and the label must be present. For action "tap" and label "play" the
        // description is "tap-play". It is stored under the UI event id, which is also the name
        // the event is logged with.
        Bundle additionParameters = new Bundle();

        if ((uiTrackerEvent.getEventAction() != null) && (uiTrackerEvent.getEventLabel() != null)) {
            StringBuilder description = new StringBuilder();

            if (uiTrackerEvent.getEventAction() != null) {
                description.append(uiTrackerEvent.getEventAction());
            }

            if (uiTrackerEvent.getEventLabel() != null) {
                if (description.length() > 0) {
                    description.append("-");
                }
                description.append(uiTrackerEvent.getEventLabel());
            }

            additionParameters.putString(uiTrackerEvent.getUiEventId(), description.toString());
        }



        // Dimensions are added after the description, so a dimension whose name equals the UI
        // event id replaces the description.
        applyCommonAttributes(additionParameters, uiTrackerEvent.getDimensions());

        logger.logEvent(uiTrackerEvent.getUiEventId(), additionParameters);
    }

    @Override
    public void trackBackendCall(SCRATCHBackendCallTrackerEvent backendCallTrackerEvent) {
        Bundle additionParameters = new Bundle();

        applyCommonAttributes(additionParameters, backendCallTrackerEvent.getDimensions());

        logger.logEvent(backendCallTrackerEvent.getUrl(), additionParameters);
    }

    /**
     * There is no timing call to make with this logger, so timings are dropped.
     */
    @Override
    public void trackTiming(SCRATCHTiming timing) {
        // Nothing in Facebook
    }


    @Override
    public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent socialInteractionEvent) {
        Bundle additionParameters = new Bundle();
        // This is null when no network was set, and the null is passed straight to logEvent.
        String event = socialInteractionEvent.getSocialEventId();
        String target = socialInteractionEvent.getSocialTarget();
        String action = socialInteractionEvent.getSocialAction();
        String network = socialInteractionEvent.getSocialNetwork();

        if (target != null) {
            additionParameters.putString("Target", target);
        }
        if (action != null) {
            additionParameters.putString("Action", action);
        }
        if (network != null) {
            additionParameters.putString("Network", network);
        }
        // The Target, Action and Network entries go in first, so a dimension with one of those
        // names overwrites them.
        applyCommonAttributes(additionParameters, socialInteractionEvent.getDimensions());

        logger.logEvent(event, additionParameters);
    }

    /**
     * The four transaction hooks and setUserId send nothing to Facebook.
     */
    @Override
    public void trackImpressionEvent(SCRATCHTransactionTrackerEvent eventTrackerEvent) {

    }

    @Override
    public void trackDetailEvent(SCRATCHTransactionTrackerEvent eventTrackerEvent) {

    }

    @Override
    public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent eventTrackerEvent) {

    }

    @Override
    public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent eventTrackerEvent) {

    }

    @Override
    public void setUserId(String userId) {

    }

    /**
     * Each dimension is stored as a string under its key's getName(), using the value's
     * toString(), so a null value throws NullPointerException. A null map adds nothing. Two keys
     * with the same name keep only the last one reached in iteration order, which a HashMap does
     * not fix.
     */
    private void applyCommonAttributes(Bundle additionParameters, Map<EventKey, Object> additionalDimensions) {
        if (additionalDimensions != null) {
            Set<Map.Entry<EventKey, Object>> dimensionEntries = additionalDimensions.entrySet();
            for (Map.Entry<EventKey, Object> dimensionKeyObjectEntry : dimensionEntries) {
                String attributeName = dimensionKeyObjectEntry.getKey().getName();
                String attributeValue = dimensionKeyObjectEntry.getValue().toString();
                additionParameters.putString(attributeName, attributeValue);
            }
        }

    }
}
