/*
 * Describes one backend call for analytics: a Builder collects a URL and dimension entries, and
 * build passes both to the private constructor. getUrl adds the "url-" prefix only when asked, and
 * getEventId always returns "backend-call".
 */
package com.dralanor.scratch.analytics.event;

import com.dralanor.scratch.analytics.SCRATCHAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SCRATCHBackendCallTrackerEvent {
    private static final String BACKEND_CALL_ID = "backend-call";

    private static final String URL_PREFIX = "url-";

    private String url;
    private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

    /**
     * Keeps the map reference it is given, so the event shares its map with the Builder, and
     * dimensions added to that builder after build also show up here.
     */
    private SCRATCHBackendCallTrackerEvent(String url, Map<EventKey, Object> dimensions) {
        this.url = url;
        this.dimensions = dimensions;
    }

    /**
     * SCRATCHAnalytics.showEventsPrefix() is checked on each call, not at build time, so one event
     * can return "login" or "url-login" as the flag changes.
     */
    public String getUrl() {
        if (SCRATCHAnalytics.showEventsPrefix()) {
            return URL_PREFIX + url;
        } else {
            return url;
        }
    }

    public Map<EventKey, Object> getDimensions() {
        return dimensions;
    }

    public String getEventId() {
        return BACKEND_CALL_ID;
    }

    public static class Builder {
        private String url;
        private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder addDimension(EventKey dimensionKey, Object value) {
            dimensions.put(dimensionKey, value);
            return this;
        }

        public SCRATCHBackendCallTrackerEvent build() {
            return new SCRATCHBackendCallTrackerEvent(url, dimensions);
        }
    }
}
