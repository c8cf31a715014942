/*
 * Receiver of analytics data: a user id, screen views, UI events, four kinds of transaction event,
 * backend calls, social interactions and timings. SCRATCHAnalytics registers implementations by id
 * and its proxy forwards each of these calls to every registered implementation.
 */
package com.dralanor.scratch.analytics;

import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

public interface SCRATCHTracker
{
    void setUserId(String userId);

    void trackScreenView(SCRATCHScreenTrackerEvent screen);

    void trackUiEvent(SCRATCHUiEventTrackerEvent event);

    /**
     * The impression, detail, checkout and purchase methods all take the same event type, so the
     * method chosen is what marks the stage of the transaction.
     */
    void trackImpressionEvent(SCRATCHTransactionTrackerEvent event);

    void trackDetailEvent(SCRATCHTransactionTrackerEvent event);

    void trackCheckoutEvent(SCRATCHTransactionTrackerEvent event);

    void trackPurchaseEvent(SCRATCHTransactionTrackerEvent event);

    void trackBackendCall(SCRATCHBackendCallTrackerEvent event);

    void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent event);

    void trackTiming(SCRATCHTiming timing);
}
