/*
 * Holds a process-wide registry of analytics trackers keyed by id and broadcasts events to them.
 * The single instance is created lazily by add, showEventsPrefix or setShowEventsPrefix;
 * getInstance only returns it and fails if none of those has run yet. Callers reach one tracker
 * through getTracker or every registered tracker through getAll, whose proxy forwards each call to
 * all trackers in the map at the moment of the call. The instance also carries a showEventsPrefix
 * flag, which starts as true.
 */
package com.dralanor.scratch.analytics;

import com.dralanor.scratch.analytics.event.SCRATCHBackendCallTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHScreenTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHSocialInteractionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHTransactionTrackerEvent;
import com.dralanor.scratch.analytics.event.SCRATCHUiEventTrackerEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SCRATCHAnalytics
{
    /**
     * Null until one of the static methods that create it is called; isInitialized reports whether
     * that has happened.
     */
    private static SCRATCHAnalytics instance;
    /**
     * ConcurrentHashMap rejects null keys and values, so add with a null id or tracker throws
     * NullPointerException.
     */
    private final Map<String, SCRATCHTracker> trackerMap;
    /**
     * Created once per instance and backed by trackerMap, so trackers added later are included
     * without rebuilding the proxy.
     */
    private final SCRATCHTrackerProxy allTrackers;
    private boolean showEventsPrefix;

    public SCRATCHAnalytics()
    {
        showEventsPrefix = true;
        trackerMap = new ConcurrentHashMap<>();
        allTrackers = new SCRATCHTrackerProxy();
    }

    public static SCRATCHAnalytics getInstance()
    {
        if (instance == null)
        {
            throw new RuntimeException("Make sure to call add() at least once before attempting use SCRATCHAnalytics");
        }

        return instance;
    }

    /**
     * Reading the flag also creates the instance, so isInitialized returns true afterwards even if
     * no tracker was added.
     */
    public static boolean showEventsPrefix()
    {
        if (instance == null)
        {
            instance = new SCRATCHAnalytics();
        }

        return instance.showEventsPrefix;
    }

    public static void setShowEventsPrefix(boolean showEventsPrefix)
    {
        if (instance == null)
        {
            instance = new SCRATCHAnalytics();
        }

        // The instance was ensured just above, so getInstance cannot throw here.
        getInstance().setShowEventsPrefixSetting(showEventsPrefix);
    }

    public static void add(String id, SCRATCHTracker tracker)
    {
        if (instance == null)
        {
            instance = new SCRATCHAnalytics();
        }

        getInstance().addTracker(id, tracker);
    }

    public SCRATCHTracker getTracker(String id)
    {
        // An unknown id fails with a RuntimeException rather than returning null.
        if (!trackerMap.containsKey(id))
        {
            throw new RuntimeException("Unknown tracker id = " + id);
        }

        return trackerMap.get(id);
    }

    private void addTracker(String id, SCRATCHTracker tracker)
    {
        // Adding under an existing id replaces the earlier tracker.
        trackerMap.put(id, tracker);
    }

    public static boolean isInitialized()
    {
        return instance != null;
    }

    /**
     * With no trackers registered, calls on the returned proxy do nothing.
     */
    public SCRATCHTracker getAll()
    {
        return allTrackers;
    }

    private void setShowEventsPrefixSetting(boolean showEventsPrefix)
    {
        this.showEventsPrefix = showEventsPrefix;
    }

    /**
     * Each method iterates the key set and looks each tracker up by key; ConcurrentHashMap
     * iteration tolerates trackers being added during a broadcast, and the order of calls across
     * trackers is not defined. An exception from one tracker stops the broadcast, so trackers
     * after it in the iteration do not receive that event.
     */
    private class SCRATCHTrackerProxy implements SCRATCHTracker
    {
        @Override
        public void setUserId(String userId)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).setUserId(userId);
            }
        }

        @Override
        public void trackScreenView(SCRATCHScreenTrackerEvent screen)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackScreenView(screen);
            }
        }

        @Override
        public void trackUiEvent(SCRATCHUiEventTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackUiEvent(event);
            }
        }

        @Override
        public void trackImpressionEvent(SCRATCHTransactionTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackImpressionEvent(event);
            }
        }

        @Override
        public void trackDetailEvent(SCRATCHTransactionTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackDetailEvent(event);
            }
        }

        @Override
        public void trackCheckoutEvent(SCRATCHTransactionTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackCheckoutEvent(event);
            }
        }

        @Override
        public void trackPurchaseEvent(SCRATCHTransactionTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackPurchaseEvent(event);
            }
        }

        @Override
        public void trackBackendCall(SCRATCHBackendCallTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackBackendCall(event);
            }
        }

        @Override
        public void trackSocialInteraction(SCRATCHSocialInteractionTrackerEvent event)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackSocialInteraction(event);
            }
        }

        @Override
        public void trackTiming(SCRATCHTiming timing)
        {
            for (String key : trackerMap.keySet())
            {
                trackerMap.get(key).trackTiming(timing);
            }
        }
    }
}
