/*
 * Forwards tracker events to the Google Tag Manager data layer as named events with key-value
 * payloads. Each sending method builds a HashMap, then applyCommonAttributes adds the dimensions
 * by key name and the stored user id before the map is pushed under a name taken from the event.
 * setUserId only remembers the id. It therefore reaches the data layer with the next pushed event
 * and every later one, so it must be called before the events that should carry it. Commerce and
 * timing calls push nothing.
 */
package com.dralanor.scratch.analytics.impl.gtm;

import com.google.android.gms.tagmanager.TagManager;
import com.dralanor.scratch.analytics.SCRATCHTiming;
import com.dralanor.scratch.analytics.SCRATCHTracker;
import com.dralanor.scratch.analytics.event.EventKey;
import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GoogleTagManagerTracker implements SCRATCHTracker {
	private final TagManager tracker;
	/**
	 * Written only by setUserId and read on every push; null means no "UserId" entry is added.
	 */
	private String userId;

    public GoogleTagManagerTracker(TagManager tracker) {
        this.tracker = tracker;
    }

	@Override
    public void trackImpressionEvent(SCRATCHTransactionTrackerEvent impressionEvent) {
	}

	@Override
    public void trackDetailEvent(SCRATCHTransactionTrackerEvent detailEvent) {
	}

	@Override
    public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent checkoutEvent) {
	}

	@Override
    public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent purchaseEvent) {
	}

    @Override
    public void trackScreenView(SCRATCHScreenTrackerEvent screenTrackerEvent) {
		Map<String, Object> payload = new HashMap<String, Object>();
		// Screen views always use the fixed event name "openScreen", with the screen id under
		// "screenName".
		payload.put("screenName", screenTrackerEvent.getScreenId());

        applyCommonAttributes(payload, screenTrackerEvent.getDimensions());
		tracker.getDataLayer().pushEvent("openScreen", payload);
    }

    @Override
    public void trackUiEvent(SCRATCHUiEventTrackerEvent uiEventTrackerEvent) {
		Map<String, Object> payload = new HashMap<String, Object>();
		// The UI event id is both the pushed event name and the payload key for the action, so id
		// "play" with action "tap" pushes event "play" carrying play=tap.
		if (uiEventTrackerEvent.getEventAction() != null) {
			payload.put(uiEventTrackerEvent.getUiEventId(), uiEventTrackerEvent.getEventAction());
		}
		if (uiEventTrackerEvent.getScreenId() != null) {
			payload.put("screenName", uiEventTrackerEvent.getScreenId());
		}

        applyCommonAttributes(payload, uiEventTrackerEvent.getDimensions());
		tracker.getDataLayer().pushEvent(uiEventTrackerEvent.getUiEventId(), payload);
    }

    @Override
    public void trackBackendCall(SCRATCHBackendCallTrackerEvent backendCallTrackerEvent) {
		HashMap<String, Object> payload = new HashMap<String, Object>();

        applyCommonAttributes(payload, backendCallTrackerEvent.getDimensions());
		// The URL itself is the event name; the payload holds only dimensions and the user id.
		tracker.getDataLayer().pushEvent(backendCallTrackerEvent.getUrl(), payload);
    }

	/**
	 * Runs after each method's own fields, so a dimension whose name matches a key already put,
	 * such as "screenName", replaces it, and "UserId" is written last of all.
	 */
	private void applyCommonAttributes(Map<String, Object> payload, Map<EventKey, Object> dimensions) {
		Set<Map.Entry<EventKey, Object>> dimensionList = (dimensions != null) ? dimensions.entrySet() : null;
		if (dimensionList != null) {
			for (Map.Entry<EventKey, Object> entry : dimensionList) {
				payload.put(entry.getKey().getName(), entry.getValue().toString());
			}
		}

		if (userId != null) {
			payload.put("UserId", userId);
		}
	}

	@Override
	public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent socialInteractionTrackerEvent) {
		Map<String, Object> payload = new HashMap<String, Object>();
		String target = socialInteractionTrackerEvent.getSocialTarget();
		String action = socialInteractionTrackerEvent.getSocialAction();
		String network = socialInteractionTrackerEvent.getSocialNetwork();
		// Each social field is added only when present, and the event name comes from the social
		// event id rather than from these fields.
		if (target != null) {
			payload.put("Target", target);
		}
		if (action != null) {
			payload.put("Action", action);
		}
		if (network != null) {
			payload.put("Network", network);
		}

        applyCommonAttributes(payload, socialInteractionTrackerEvent.getDimensions());
		tracker.getDataLayer().pushEvent(socialInteractionTrackerEvent.getSocialEventId(), payload);
	}

	@Override
    public void trackTiming(SCRATCHTiming timing) {}

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
