/*
 * Describes a screen view for analytics. A Builder takes the screen id and dimension entries, and
 * build passes them to the private constructor, which shares the builder's map. getScreenId adds
 * the prefix when asked.
 */
package com.dralanor.scratch.analytics.event;

import com.dralanor.scratch.analytics.SCRATCHAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SCRATCHScreenTrackerEvent {
    /**
     * Package-private so that SCRATCHUiEventTrackerEvent can put the same prefix on its screen
     * ids.
     */
    static final String SCREEN_ID_PREFIX = "screen-";

    private String screenId;
    private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

    private SCRATCHScreenTrackerEvent(String screenId, Map<EventKey, Object> dimensions) {
        this.screenId = screenId;
        this.dimensions = dimensions;
    }

    /**
     * The flag is read on each call. For screenId "home" this returns "screen-home" while
     * SCRATCHAnalytics.showEventsPrefix() is true, and "home" otherwise.
     */
    public String getScreenId() {
        if (SCRATCHAnalytics.showEventsPrefix()) {
            return SCREEN_ID_PREFIX + screenId;
        } else {
            return screenId;
        }
    }

    public Map<EventKey, Object> getDimensions() {
        return dimensions;
    }

    public static class Builder {
        private String screenId;
        private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

        public Builder(String screenId) {
            this.screenId = screenId;
        }

        public Builder addDimension(EventKey dimensionKey, Object value) {
            dimensions.put(dimensionKey, value);
            return this;
        }

        public SCRATCHScreenTrackerEvent build() {
            return new SCRATCHScreenTrackerEvent(screenId, dimensions);
        }
    }
}
