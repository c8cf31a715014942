/*
 * Describes a UI event for analytics: an event id, plus an optional screen id, action, label and
 * dimension entries shared with the Builder. The getters add the "ui-" prefix to the event id and
 * the screen prefix to the screen id when SCRATCHAnalytics.showEventsPrefix() is true. The action
 * and label are returned unchanged.
 */
package com.dralanor.scratch.analytics.event;

import com.dralanor.scratch.analytics.SCRATCHAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SCRATCHUiEventTrackerEvent {
    private static final String UI_EVENT_ID_PREFIX = "ui-";

    private final String eventId;
    private final String screenId;
    private final String eventAction;
    private final String eventLabel;
    private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

    private SCRATCHUiEventTrackerEvent(String eventId,
                                       String screenId,
                                       Map<EventKey, Object> dimensions,
                                       String eventAction,
                                       String eventLabel) {
        this.eventId = eventId;
        this.screenId = screenId;
        this.dimensions = dimensions;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
    }

    /**
     * With the flag on, event id "play" gives "ui-play". With it off, the id is returned as it is.
     */
    public String getUiEventId() {
        String eventIdPrefix = "";
        if (SCRATCHAnalytics.showEventsPrefix()) {
            eventIdPrefix = UI_EVENT_ID_PREFIX;
        }
        return eventIdPrefix + eventId;
    }

    /**
     * Uses the same prefix as SCRATCHScreenTrackerEvent, so a screen id attached to a UI event
     * matches the id that screen logs on its own. A null screen id stays null instead of being
     * turned into "screen-null".
     */
    public String getScreenId() {
        if (screenId != null) {
            if (SCRATCHAnalytics.showEventsPrefix()) {
                return SCRATCHScreenTrackerEvent.SCREEN_ID_PREFIX + screenId;
            } else {
                return screenId;
            }
        } else {
            return null;
        }
    }

    public Map<EventKey, Object> getDimensions() {
        return dimensions;
    }

    public String getEventAction() {
        return eventAction;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    /**
     * Only the event id is required. The screen id setter is named screenId, without the set
     * prefix the other setters use.
     */
    public static class Builder {
        private String eventId;
        private String screenId;
        private String eventAction;
        private String eventLabel;
        private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

        public Builder(String eventId) {
            this.eventId = eventId;
        }

        public Builder addDimension(EventKey dimensionKey, Object value) {
            dimensions.put(dimensionKey, value);
            return this;
        }

        /**
         * The event shares this builder's dimension map, so later addDimension calls change events
         * already built.
         */
        public SCRATCHUiEventTrackerEvent build() {
            return new SCRATCHUiEventTrackerEvent(eventId, screenId, dimensions, eventAction, eventLabel);
        }

        public Builder screenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder setEventAction(String eventAction) {
            this.eventAction = eventAction;
            return this;
        }

        public Builder setEventLabel(String eventLabel) {
            this.eventLabel = eventLabel;
            return this;
        }
    }
}
