/*
 * Describes a social interaction for analytics as a network, an action and a target, plus
 * dimension entries shared with the Builder that made it. The Builder takes the target first, and
 * its optional setters fill in the network and action before build. getSocialEventId builds a
 * lowercase event id from the network and action, adding the "social-" prefix when asked, while
 * the getters return the raw values.
 */
package com.dralanor.scratch.analytics.event;

import com.dralanor.scratch.analytics.SCRATCHAnalytics;

import java.util.HashMap;
import java.util.Map;

public class SCRATCHSocialInteractionTrackerEvent {
    /**
     * These are ready-made values for setSocialNetwork and setSocialAction, but the builder takes
     * any string, and getSocialEventId lowercases whatever it is given.
     */
    public static final String SOCIAL_NETWORK_FACEBOOK = "Facebook";
    public static final String SOCIAL_NETWORK_GOOGLE_PLUS = "Google+";
    public static final String SOCIAL_NETWORK_TWITTER = "Twitter";
    public static final String SOCIAL_ACTION_SHARE = "Share";
    public static final String SOCIAL_ACTION_TWEET = "Tweet";
    public static final String SOCIAL_ACTION_LIKE = "Like";
    public static final String SOCIAL_ACTION_MESSAGE = "Message";
    public static final String SOCIAL_ACTION_PLUS_1 = "+1";

    private static final String SOCIAL_EVENT_ID_PREFIX = "social-";

    private static final String SOCIAL_EVENT_ID_SEPARATOR = "-";

    private final String socialNetwork;
    private final String socialAction;
    private final String socialTarget;

    private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

    private SCRATCHSocialInteractionTrackerEvent(String socialNetwork,
                                                 String socialAction,
                                                 String socialTarget,
                                                 Map<EventKey, Object> dimensions) {
        this.socialNetwork = socialNetwork;
        this.socialAction = socialAction;
        this.socialTarget = socialTarget;
        this.dimensions = dimensions;
    }

    /**
     * The network is required: without it the result is null. With an action, Facebook and Share
     * with the prefix on give "social-Facebook-Share", which is lowercased to
     * "social-facebook-share". Without an action, only the network is used, giving
     * "social-facebook" with the prefix and "facebook" without it. The prefix is added before
     * lowercasing, and since it is already lowercase that has no effect on it.
     */
    public String getSocialEventId() {
        String eventId = null;
        if (socialNetwork != null) {
            if (socialAction != null) {
                String actionName = socialNetwork + SOCIAL_EVENT_ID_SEPARATOR + socialAction;
                if (SCRATCHAnalytics.showEventsPrefix()) {
                    actionName = SOCIAL_EVENT_ID_PREFIX + actionName;
                }
                eventId = actionName.toLowerCase();
            } else {
                String network = socialNetwork;
                if (SCRATCHAnalytics.showEventsPrefix()) {
                    network = SOCIAL_EVENT_ID_PREFIX + socialNetwork;
                }
                eventId = network.toLowerCase();
            }
        }
        return eventId;
    }

    public Map<EventKey, Object> getDimensions() {
        return dimensions;
    }

    public String getSocialAction() {
        return socialAction;
    }

    public String getSocialNetwork() {
        return socialNetwork;
    }

    public String getSocialTarget() {
        return socialTarget;
    }

    public static class Builder {
        private String socialNetwork;
        private String socialAction;
        private String socialTarget;

        private Map<EventKey, Object> dimensions = new HashMap<EventKey, Object>();

        /**
         * The target given here can be replaced later by setSocialTarget, and the last value set
         * before build is the one used.
         */
        public Builder(String socialTarget) {
            this.socialTarget = socialTarget;
        }

        public Builder addDimension(EventKey dimensionKey, Object value) {
            dimensions.put(dimensionKey, value);
            return this;
        }

        /**
         * The network and action stay null unless their setters were called, and a null network
         * makes getSocialEventId return null.
         */
        public SCRATCHSocialInteractionTrackerEvent build() {
            return new SCRATCHSocialInteractionTrackerEvent(socialNetwork, socialAction, socialTarget, dimensions);
        }

        public Builder setSocialAction(String socialAction) {
            this.socialAction = socialAction;
            return this;
        }

        public Builder setSocialNetwork(String socialNetwork) {
            this.socialNetwork = socialNetwork;
            return this;
        }

        public Builder setSocialTarget(String socialTarget) {
            this.socialTarget = socialTarget;
            return this;
        }
    }
}
