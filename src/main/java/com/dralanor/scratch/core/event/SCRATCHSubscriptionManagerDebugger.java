/*
 * Tracks subscription managers as they register and, on a recurring timer, prints a report of how
 * many cancelables they hold and where they were created. Registration captures a trimmed call
 * stack as text, turns it into a small integer index, and parks the manager in a pending weak map
 * under a lock. Each timer tick runs update, which swaps the pending map out, walks the managers
 * known from earlier ticks and then merges the pending ones in. Managers over the configured
 * thresholds get a detailed section, with a child's or ancestor's call stack added when their own
 * stack shows only library frames. Registrations are recorded from class load onward, but reports
 * only appear after start, and disable stops both.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.debug.SCRATCHCallStackService;
import com.dralanor.scratch.core.timer.SCRATCHRecurringTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.stjs.javascript.annotation.EmptyClassShell;

/**
 * This is a utility class to report information about active SubscriptionManagers periodically.
 */
@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
@EmptyClassShell
public class SCRATCHSubscriptionManagerDebugger {
    /**
     * Starts every output line. isNearCallStackOnlyInScratch expects stack lines to begin with
     * this prefix followed by "\tat ", so changing it changes that check too.
     */
    private static final String OUTPUT_PREFIX = "SubscriptionManagerDebugger: ";
    /**
     * The prefix already ends with a space, so the separator has two spaces before the dashes; it
     * ends with its own newline.
     */
    private static final String SECTION_SEPARATOR_LINE = OUTPUT_PREFIX + " ----\n";

    /**
     * Frames kept per registration after the first three are skipped; with a 30-frame stack,
     * frames 3 through 18 are kept, giving 16 lines.
     */
    private static final int CALLSTACK_LEVELS_TO_KEEP = 16;
    /**
     * Only this many leading lines of a stored stack are checked when deciding whether it shows
     * only library frames.
     */
    private static final int MAX_CALLSTACK_LINES_TO_CHECK_FOR_SCRATCH = 4;

    /**
     * Created by start and cancelled and cleared by disable.
     */
    private static @Nullable SCRATCHRecurringTimer timer;
    /**
     * Created eagerly, so register records managers even before start is called. disable sets it
     * to null and nothing here recreates it, so after disable both start and register do nothing.
     */
    private static @Nullable SCRATCHSubscriptionManagerDebugger sharedInstance = new SCRATCHSubscriptionManagerDebugger();
    /**
     * Constant true, so every check on it passes.
     */
    public static final boolean debuggerSupported = true;
    /**
     * Set from outside this class. While it is null, every registration records "No stack
     * available", so all such managers share one context index.
     */
    public static @Nullable SCRATCHCallStackService callStackService;

    /**
     * Mutable settings read by update on each tick. The interval is only read when start schedules
     * the timer.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    public static class Configuration {
        /**
         * Switches for optional report sections. The first two are on by default;
         * OUTPUT_NOT_CLEANABLE_CLASSES is off.
         */
        public enum Feature {
            OUTPUT_CANCELABLES_BY_CLASS,
            OUTPUT_CANCELABLE_CLASSES_FOR_SUBSCRIPTION_MANAGER,
            OUTPUT_NOT_CLEANABLE_CLASSES
        }

        /**
         * Defaults: one report per minute, and thresholds of 32 ready-to-clean, 128 total and 256
         * managers per call stack.
         */
        private static final SCRATCHDuration DEFAULT_INTERVAL_BETWEEN_UPDATES = SCRATCHDuration.ofMinutes(1);
        private static final int DEFAULT_READY_TO_CLEAN_SUBSCRIPTION_THRESHOLD_TO_DISPLAY = 32;
        private static final int DEFAULT_TOTAL_SUBSCRIPTION_THRESHOLD_TO_DISPLAY = 128;
        private static final int DEFAULT_OUTPUT_REGISTERED_SUBSCRIPTION_MANAGERS_PER_CALLSTACK_THRESHOLD = 256;
        private static final Collection<Feature> DEFAULT_ENABLED_FEATURES = Arrays.asList(Feature.OUTPUT_CANCELABLES_BY_CLASS, Feature.OUTPUT_CANCELABLE_CLASSES_FOR_SUBSCRIPTION_MANAGER);

        private SCRATCHDuration intervalBetweenUpdates = DEFAULT_INTERVAL_BETWEEN_UPDATES;
        private int readyToCleanSubscriptionThresholdToDisplay = DEFAULT_READY_TO_CLEAN_SUBSCRIPTION_THRESHOLD_TO_DISPLAY;
        private int totalSubscriptionThresholdToDisplay = DEFAULT_TOTAL_SUBSCRIPTION_THRESHOLD_TO_DISPLAY;
        private int thresholdToOutputSubscriptionManagersCountPerCallstack = DEFAULT_OUTPUT_REGISTERED_SUBSCRIPTION_MANAGERS_PER_CALLSTACK_THRESHOLD;

        /**
         * Copied into a HashSet because the list from Arrays.asList has a fixed size, and so that
         * changes to one configuration do not affect the shared defaults.
         */
        private final Set<Feature> enabledFeatures = new HashSet<>(DEFAULT_ENABLED_FEATURES);

        /**
         * Enable debug output features
         *
         * @param feature Feature to enable
         */
        public void enableFeature(Feature feature) {
            // Set semantics: enabling an already enabled feature changes nothing.
            enabledFeatures.add(feature);
        }

        /**
         * Disable debug output features
         *
         * @param feature Feature to disable
         */
        public void disableFeature(Feature feature) {
            // Removing a feature that is not enabled is a no-op.
            enabledFeatures.remove(feature);
        }

        /**
         * @param feature Feature check
         * @return True if the feature is enabled, false if not
         */
        public boolean isFeatureEnabled(Feature feature) {
            return enabledFeatures.contains(feature);
        }

        /**
         * How long to wait between updates
         */
        public SCRATCHDuration getIntervalBetweenUpdates() {
            return intervalBetweenUpdates;
        }

        /**
         * @return How many subscriptions ready to clean must be in a subscriptions manager to be output it in verbose output
         */
        public int getReadyToCleanSubscriptionCountThresholdToOutputManager() {
            // update compares with a strict greater-than, so with the default 32 a manager needs
            // 33 ready-to-clean cancelables to be listed.
            return readyToCleanSubscriptionThresholdToDisplay;
        }

        /**
         * @return Minimum number of total cancelables in a subscriptions manager to be output in verbose output
         */
        public int getSubscriptionCountThresholdToOutputManager() {
            // Also a strict greater-than: with the default 128, a manager needs 129 cancelables.
            return totalSubscriptionThresholdToDisplay;
        }

        /**
         * @return Minimum number of subscriptions managers registered for a same callstack to be output in verbose output
         */
        public int getThresholdToOutputSubscriptionManagersCountPerCallstack() {
            // update reports a call stack when its manager count is at least this value, so
            // exactly 256 managers from one stack are reported.
            return thresholdToOutputSubscriptionManagersCountPerCallstack;
        }

        /**
         * How long to wait between updates
         */
        public void setIntervalBetweenUpdates(SCRATCHDuration intervalBetweenUpdates) {
            // Only read by start when it schedules the timer, so changing it afterwards does not
            // change the period of a running timer.
            this.intervalBetweenUpdates = intervalBetweenUpdates;
        }

        /**
         * How many subscriptions ready to clean must be in a subscriptions manager to be output it in verbose output
         */
        public void setReadyToCleanSubscriptionCountThresholdToOutputManager(int readyToCleanSubscriptionThresholdToDisplay) {
            this.readyToCleanSubscriptionThresholdToDisplay = readyToCleanSubscriptionThresholdToDisplay;
        }

        /**
         * Minimum number of total cancelables in a subscriptions manager to be output in verbose output
         */
        public void setSubscriptionCountThresholdToOutputManager(int totalSubscriptionThresholdToDisplay) {
            this.totalSubscriptionThresholdToDisplay = totalSubscriptionThresholdToDisplay;
        }

        /**
         * Minimum number of subscriptions managers registered for a same callstack to be output in verbose output
         */
        public void setThresholdToOutputSubscriptionManagersCountPerCallstack(int thresholdToOutputSubscriptionManagersCountPerCallstack) {
            this.thresholdToOutputSubscriptionManagersCountPerCallstack = thresholdToOutputSubscriptionManagersCountPerCallstack;
        }

    }

    /**
     * Helper method to start and configure the Debugger activity. This will periodically print out SubscriptionManagerDebugger information.
     * You can use {@link SCRATCHSubscriptionManagerDebugger#disable()} to stop the debugger activity.
     *
     * @param timerFactory  Timer factory to schedule the recurring task
     * @param configuration Debugger configuration
     */
    public static void start(SCRATCHTimer.Factory timerFactory, final Configuration configuration) {
        // Returns quietly once disable has cleared the shared instance, so a disabled debugger
        // cannot be restarted.
        if (!debuggerSupported || sharedInstance == null) {
            return;
        }
        System.out.println(OUTPUT_PREFIX + " Starting");
        // Each call creates a fresh recurring timer and stores it in the static field that disable
        // cancels.
        timer = new SCRATCHRecurringTimer(timerFactory);
        sharedInstance.setConfiguration(configuration);
        // The callback reads sharedInstance again on each tick, so a tick that fires after disable
        // does nothing.
        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                // Local copy, so a concurrent disable between the null check and the call cannot
                // cause a null dereference.
                SCRATCHSubscriptionManagerDebugger instance = sharedInstance;
                if (instance != null) {
                    instance.update();
                }
            }
        }, configuration.getIntervalBetweenUpdates().toMillis());
    }

    /**
     * Disable the SubscriptionManagerDebugger.
     */
    public static void disable() {
        if (!debuggerSupported) {
            return;
        }
        System.out.println(OUTPUT_PREFIX + " Disabling");
        // The timer is cancelled before the references are cleared. Dropping sharedInstance also
        // makes all tracked maps unreachable and makes later registrations no-ops.
        SCRATCHCancelableUtil.safeCancel(timer);
        timer = null;
        sharedInstance = null;
    }

    /**
     * Registers a subscription manager for debug tracking.
     */
    static void register(SCRATCHSubscriptionManager manager) {
        // Local copy for the same reason as in the timer callback: disable may clear the field
        // concurrently.
        SCRATCHSubscriptionManagerDebugger instance = sharedInstance;
        if (debuggerSupported && instance != null) {
            instance.internalRegister(manager);
        }
    }

    /**
     * Guards the pending-registration map, both its contents and update's swap of the field.
     */
    private final Object newDebugEntriesListLock = new Object();
    /**
     * Not final because update replaces it with an empty map on each tick. Weak keys let a manager
     * that is collected before the next tick drop out without ever being examined.
     */
    private Map<SCRATCHSubscriptionManager, Integer> newlyRegisteredManagersCreationStackIndexMap = new WeakHashMap<>();
    /**
     * Managers carried over from earlier ticks, mapped to their creation-stack index. Weak keys
     * let collected managers vanish, and the destroyed count in update is derived from that.
     */
    private final Map<SCRATCHSubscriptionManager, Integer> managersCreationStackIndexMap = new WeakHashMap<>();
    /**
     * Maps an index to its stack text. It only grows, so every index handed out stays valid.
     */
    private final List<String> creationStackList = new ArrayList<>(128);
    /**
     * Maps stack text back to its index. Both this map and creationStackList are updated only
     * while holding this map's monitor in internalRegister.
     */
    private final Map<String, Integer> creationContextMap = new HashMap<>();
    /**
     * Registrations since the last tick, including managers collected before that tick; update
     * reads it and resets it to zero.
     */
    private final AtomicInteger newlyRegisteredCount = new AtomicInteger();
    /**
     * Size of managersCreationStackIndexMap after the previous update, used to derive how many
     * managers disappeared.
     */
    private int lastUpdateManagersCount = 0;
    private Configuration configuration = new Configuration();

    private void internalRegister(SCRATCHSubscriptionManager manager) {
        // Builds the stack text that identifies where this manager was created; equal text means
        // the same creation context.
        StringBuilder sb = new StringBuilder(4000);
        SCRATCHCallStackService stackService = callStackService;
        SCRATCHCallStackService.Entry[] callStack = stackService != null ? stackService.getCallStack() : null;
        if (callStack != null) {
            //We only need the first CALLSTACK_LEVELS_TO_KEEP calls
            int max = Math.min(callStack.length, CALLSTACK_LEVELS_TO_KEEP + 3);
            //We're not interested in the first calls
            for (int index = 3; index < max; ++index) {
                SCRATCHCallStackService.Entry entry = callStack[index];
                sb
                        .append(OUTPUT_PREFIX + "\tat ")
                        .append(entry.getLineString())
                        .append("\n");
            }
        } else {
            sb.append(OUTPUT_PREFIX + "No stack available\n");
        }
        String creationStack = sb.toString();
        int managerContextIndex;

        //The amount of possible creation contexts is bound by the creation code and not by the
        //number of created objects.
        //
        //Once converted into an integer, it is also a much smaller value
        //that can easily be compared.
        synchronized (creationContextMap) {
            // Example: the first distinct stack gets index 0 and the next new one gets 1. A repeat
            // of the first stack reuses 0, so the list stays as long as the number of distinct
            // contexts.
            Integer indexObj = creationContextMap.get(creationStack);
            if (indexObj == null) {
                managerContextIndex = creationStackList.size();
                creationStackList.add(creationStack);
                creationContextMap.put(creationStack, managerContextIndex);
            } else {
                managerContextIndex = indexObj.intValue();
            }
        }
        synchronized (newDebugEntriesListLock) {
            // Only the insert is done under the lock, which keeps the critical section short when
            // many threads register at once.
            newlyRegisteredManagersCreationStackIndexMap.put(
                    manager,
                    managerContextIndex);
        }
        // Incremented outside the lock; update resets it with getAndSet, so no registration is
        // counted twice.
        newlyRegisteredCount.incrementAndGet();
    }

    private void update() {
        //So that we lock the list for a small period of time, in case
        //a lot of new entries have to be added from multiple
        //threads at the same time
        //
        //We don't care about synchronizing the whole list, just referencing
        //to the transiently added entries
        Map<SCRATCHSubscriptionManager, Integer> newlyRegisteredManagersCreationStackIndexMap = this.newlyRegisteredManagersCreationStackIndexMap;
        synchronized (newDebugEntriesListLock) {
            this.newlyRegisteredManagersCreationStackIndexMap = new WeakHashMap<>();
        }

        final int readyToCleanSubscriptionThresholdToDisplay = configuration.getReadyToCleanSubscriptionCountThresholdToOutputManager();
        final int totalSubscriptionThresholdToDisplay = configuration.getSubscriptionCountThresholdToOutputManager();
        final Map<String, CancelableStatistics> statisticsPerClass = new HashMap<>();
        // Every index in managersCreationStackIndexMap was assigned before this snapshot, so
        // stackCount_counts has a slot for each of them.
        final int stackCount = creationStackList.size();
        // One zero counter per known creation context, filled with manager counts in the loop
        // below.
        final List<Integer> stackCount_counts = new ArrayList<>(Collections.nCopies(stackCount, 0));
        final boolean doAnyClassStatistics = configuration.isFeatureEnabled(Configuration.Feature.OUTPUT_CANCELABLES_BY_CLASS);
        final boolean collectNotCleanableClasses = configuration.isFeatureEnabled(Configuration.Feature.OUTPUT_NOT_CLEANABLE_CLASSES);
        final List<SubscriptionManagerCancelableStatistics> interestingSubscriptionManagerStatistics = new ArrayList<>();

        int checkedSubscriptionManagers = 0;
        int totalCancelableCount = 0;
        int readyToCleanCancelableCount = 0;
        int cleanableCount = 0;
        // Only managers merged in earlier ticks are examined. Those registered in this interval
        // are merged afterwards and first counted on the next tick, so the checked count can be
        // lower than the registered count.
        for (Map.Entry<SCRATCHSubscriptionManager, Integer> entry : managersCreationStackIndexMap.entrySet()) {
            SCRATCHSubscriptionManager subscriptionManager = entry.getKey();
            int index = entry.getValue();

            ++checkedSubscriptionManagers;

            // Counts this manager against its creation context for the per-call-stack section.
            stackCount_counts.set(index, stackCount_counts.get(index) + 1);

            // Updates statisticsPerClass in place and returns this manager's own totals.
            SubscriptionManagerCancelableStatistics managerStatistics = processSubscriptionManager(
                    subscriptionManager,
                    index,
                    statisticsPerClass,
                    doAnyClassStatistics,
                    collectNotCleanableClasses);

            final CancelableStatistics managerCancelableStatistics = managerStatistics.getCancelableStats();
            totalCancelableCount += managerCancelableStatistics.getTotalCount();
            readyToCleanCancelableCount += managerCancelableStatistics.getReadyToCleanCount();
            cleanableCount += managerCancelableStatistics.getCleanableCount();

            // Either strict threshold is enough. With the defaults, a manager with 129 cancelables
            // is listed even if none are ready to clean.
            if (managerCancelableStatistics.getReadyToCleanCount() > readyToCleanSubscriptionThresholdToDisplay
                    || managerCancelableStatistics.getTotalCount() > totalSubscriptionThresholdToDisplay) {
                interestingSubscriptionManagerStatistics.add(managerStatistics);
            }
        }

        //Refresh the list of known manager entries
        managersCreationStackIndexMap.putAll(newlyRegisteredManagersCreationStackIndexMap);

        //Track how many managers were created vs how many were destroyed
        final int newlyCreatedManagersCount = newlyRegisteredCount.getAndSet(0);
        // The size is taken after the merge, so it includes this interval's new registrations.
        final int registeredSubscriptionManagerCount = managersCreationStackIndexMap.size();
        // Example: 100 managers last time, 20 created and 110 now gives 10 destroyed. A manager
        // created and collected within one interval counts as both created and destroyed.
        final int deletedManagersCount = lastUpdateManagersCount + newlyCreatedManagersCount - registeredSubscriptionManagerCount;
        // Remembered so the next tick can compute its own destroyed count.
        lastUpdateManagersCount = registeredSubscriptionManagerCount;

        final StringBuilder debugSB = new StringBuilder(20000);

        // Sums the counters over the managers examined on this tick.
        final CancelableStatistics totalCancelableStatistics = new CancelableStatistics(
                totalCancelableCount,
                cleanableCount,
                readyToCleanCancelableCount
        );

        debugSB
                .append(OUTPUT_PREFIX + "-------------Update-------------\n")
                .append(OUTPUT_PREFIX + "Checked ").append(checkedSubscriptionManagers).append(" subscription managers out of ").append(registeredSubscriptionManagerCount).append(" (created ").append(newlyCreatedManagersCount).append(" / destroyed ").append(deletedManagersCount).append(")\n")
                .append(OUTPUT_PREFIX).append(totalCancelableStatistics.formatOutput()).append("\n");
        // Printed only when the feature is on and something was collected. With
        // OUTPUT_NOT_CLEANABLE_CLASSES off, only cleanable classes are gathered, so this section
        // can be absent even when cancelables exist.
        if (doAnyClassStatistics && !statisticsPerClass.isEmpty()) {
            debugSB
                    .append(SECTION_SEPARATOR_LINE)
                    .append(OUTPUT_PREFIX + "Cancelables by class:\n");

            //All classes, order by the number of cancelables over all the subscription managers
            List<Map.Entry<String, CancelableStatistics>> debugEntries = new ArrayList<>(statisticsPerClass.entrySet());
            // Sorted by total count, largest first; see the comparator.
            Collections.sort(debugEntries, new CancelablesStatisticsMapEntryComparator());

            for (Map.Entry<String, CancelableStatistics> perClassEntry : debugEntries) {
                String cancelableClassName = perClassEntry.getKey();
                CancelableStatistics cancelableStats = perClassEntry.getValue();
                debugSB
                        .append(OUTPUT_PREFIX)
                        .append(cancelableClassName)
                        .append(" : ")
                        .append(cancelableStats.formatOutput())
                        .append("\n");
            }
        }

        // Prints a context's stack when at least the configured number of examined managers came
        // from it; with the default 256, a context with 255 managers is skipped.
        for (int i = 0; i < stackCount; ++i) {
            if (stackCount_counts.get(i) < configuration.getThresholdToOutputSubscriptionManagersCountPerCallstack()) {
                continue;
            }

            debugSB.append(SECTION_SEPARATOR_LINE);
            debugSB
                    .append(OUTPUT_PREFIX + "found ")
                    .append(stackCount_counts.get(i))
                    .append(" instances for context:\n")
                    .append(creationStackList.get(i));
        }

        // Detailed sections follow the weak map's iteration order, which has no meaningful order.
        for (SubscriptionManagerCancelableStatistics subscriptionManagerStatistics : interestingSubscriptionManagerStatistics) {
            debugSB.append(SECTION_SEPARATOR_LINE);
            outputSubscriptionManager(subscriptionManagerStatistics, debugSB);
        }

        // The whole report is printed in one call, so its lines stay together.
        System.out.println(debugSB.toString());
    }

    /**
     * Appends one manager's detailed section: its kind, its hashCode in hexadecimal, its totals
     * and creation stack, then a substitute stack and a per-class breakdown when these apply.
     */
    private void outputSubscriptionManager(SubscriptionManagerCancelableStatistics subscriptionManagerStatistics, StringBuilder debugSB) {
        final CancelableStatistics cancelableStats = subscriptionManagerStatistics.getCancelableStats();
        final SCRATCHSubscriptionManager subscriptionManager = subscriptionManagerStatistics.getSubscriptionManager();

        debugSB.append(OUTPUT_PREFIX);

        if (subscriptionManager instanceof SCRATCHSubscriptionManagerAutoCleanup) {
            debugSB.append("Found auto-cleanup manager ");
        } else {
            debugSB.append("Found manager ");
        }
        debugSB
                .append(Integer.toHexString(subscriptionManager.hashCode()))
                .append(" with: ")
                .append(cancelableStats.formatOutput())
                .append(". Creation callstack: \n");


        final String callstack = creationStackList.get(subscriptionManagerStatistics.getCreationStackIndex());
        debugSB.append(callstack);

        // When the first lines are all library frames, the stack does not show which caller
        // created the manager, so a more telling stack is looked for.
        if (isNearCallStackOnlyInScratch(callstack)) {
            // Let's try to give a better debugging context by finding the creation context of
            // a child SubscriptionManager, or of a SubscriptionManager in which this SubscriptionManager is in
            {
                // Direct children are tried first; ancestors are searched only if no child has a
                // useful stack.
                String usefulCallstack = findUsefulCallstackInChildrenSubscriptionManagers(subscriptionManager);
                if (usefulCallstack != null) {
                    debugSB
                            .append(OUTPUT_PREFIX)
                            .append("* callstack is only in Scratch - here's one from a child:\n")
                            .append(usefulCallstack);
                } else {
                    usefulCallstack = findUsefulCallstackInParentSubscriptionManagers(subscriptionManager);
                    if (usefulCallstack != null) {
                        debugSB
                                .append(OUTPUT_PREFIX)
                                .append("* callstack is only in Scratch - here's one from an ancestor:\n")
                                .append(usefulCallstack);
                    } else {
                        debugSB.append("* callstack is only in Scratch - can't find a better one in children or ancestors");
                    }
                }
            }
        }

        // Local to this manager and separate from update's map. It counts every class, including
        // non-cleanable ones, whatever OUTPUT_NOT_CLEANABLE_CLASSES says.
        final Map<String, CancelableStatistics> statisticsPerClass = new HashMap<>();
        if (configuration.isFeatureEnabled(Configuration.Feature.OUTPUT_CANCELABLE_CLASSES_FOR_SUBSCRIPTION_MANAGER)) {

            Queue<SCRATCHCancelable> subscriptionQueue = subscriptionManager.getSubscriptionQueue();
            // Locks the queue while iterating, the same way processSubscriptionManager does, in
            // case another thread uses the manager at the same time.
            synchronized (subscriptionQueue) {
                for (SCRATCHCancelable cancelable : subscriptionQueue) {
                    String className = cancelable.getClass().getName();
                    CancelableStatistics cancelableStatistics = statisticsPerClass.get(className);
                    if (cancelableStatistics == null) {
                        cancelableStatistics = new CancelableStatistics();
                        statisticsPerClass.put(className, cancelableStatistics);
                    }

                    cancelableStatistics.setTotalCount(cancelableStatistics.getTotalCount() + 1);
                    if (cancelable instanceof SCRATCHCancelable.Cleanable) {
                        cancelableStatistics.setCleanableCount(cancelableStatistics.getCleanableCount() + 1);
                        if (((SCRATCHCancelable.Cleanable) cancelable).isReadyToClean()) {
                            cancelableStatistics.setReadyToCleanCount(cancelableStatistics.getReadyToCleanCount() + 1);
                        }
                    }
                }
            }
        }

        // Lines come out in HashMap order, unsorted.
        if (!statisticsPerClass.isEmpty()) {
            for (Map.Entry<String, CancelableStatistics> entry : statisticsPerClass.entrySet()) {
                CancelableStatistics stats = entry.getValue();
                debugSB.append(OUTPUT_PREFIX)
                        .append(entry.getKey())
                        .append(": ")
                        .append(stats.formatOutput())
                        .append("\n");
            }
        }
    }

    /**
     * Counts all cancelables in one manager's queue and, depending on the flags, adds each
     * cancelable to the shared per-class map keyed by its runtime class name.
     */
    private SubscriptionManagerCancelableStatistics processSubscriptionManager(
            SCRATCHSubscriptionManager manager,
            int managerContextIndex,
            Map<String, CancelableStatistics> statisticsPerClass,
            boolean collectClassesStatistics,
            boolean collectNotCleanableClasses) {
        int totalCancelableCount = 0;
        int cleanableCount = 0;
        int readyToCleanCount = 0;

        Queue<SCRATCHCancelable> cancelableSet = manager.getSubscriptionQueue();

        //Lock the subscription queue in case the SubscriptionManager is
        //accessed by another thread at the same time
        synchronized (cancelableSet) {
            for (SCRATCHCancelable cancelable : cancelableSet) {
                boolean isCleanable = false;
                boolean isReadyToClean = false;
                ++totalCancelableCount;

                if (cancelable instanceof SCRATCHCancelable.Cleanable) {
                    isCleanable = true;
                    ++cleanableCount;
                    if (((SCRATCHCancelable.Cleanable) cancelable).isReadyToClean()) {
                        isReadyToClean = true;
                        ++readyToCleanCount;
                    }
                }
                // Per-class recording is skipped when class statistics are off, and for
                // non-cleanable cancelables unless those are requested. Example: with classes on
                // and non-cleanable off, a plain cancelable adds 1 to the totals but nothing to
                // statisticsPerClass.
                if (!collectClassesStatistics || (!isCleanable && !collectNotCleanableClasses)) {
                    continue;
                }

                String className = cancelable.getClass().getName();
                CancelableStatistics cancelableStatistics = statisticsPerClass.get(className);
                if (cancelableStatistics == null) {
                    cancelableStatistics = new CancelableStatistics();
                    statisticsPerClass.put(className, cancelableStatistics);
                }

                cancelableStatistics.setTotalCount(cancelableStatistics.getTotalCount() + 1);
                if (isCleanable) {
                    cancelableStatistics.setCleanableCount(cancelableStatistics.getCleanableCount() + 1);
                    if (isReadyToClean) {
                        cancelableStatistics.setReadyToCleanCount(cancelableStatistics.getReadyToCleanCount() + 1);
                    }
                }
            }
        }

        // Bundles the totals with the manager and its context index so update can pick out the
        // managers worth reporting.
        return new SubscriptionManagerCancelableStatistics(manager, managerContextIndex, totalCancelableCount, cleanableCount, readyToCleanCount);
    }

    /**
     * Returns true only when each of the first four lines, or all lines if fewer, is a frame
     * inside the library's own package. "No stack available" and an empty string give false,
     * because their first line lacks the frame prefix.
     */
    private static boolean isNearCallStackOnlyInScratch(String callstack) {
        //Let's check the first few lines of the callstack to see if all lines are in com.dralanor.scratch
        String[] lineArray = callstack.split("\n");
        int lineCount = Math.min(lineArray.length, MAX_CALLSTACK_LINES_TO_CHECK_FOR_SCRATCH);
        for (int iLine = 0; iLine < lineCount; ++iLine) {
            String line = lineArray[iLine];
            if (!line.startsWith(OUTPUT_PREFIX + "\tat com.dralanor.scratch.")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks only one level down. It returns the first child manager in queue order that was merged
     * in an earlier tick and has a stack that is not library-only; otherwise it returns null.
     */
    String findUsefulCallstackInChildrenSubscriptionManagers(SCRATCHSubscriptionManager parentSubScriptionManager) {
        Queue<SCRATCHCancelable> cancelables = parentSubScriptionManager.getSubscriptionQueue();
        synchronized (cancelables) {
            for (SCRATCHCancelable potentialChild : cancelables) {
                if (potentialChild instanceof SCRATCHSubscriptionManager) {
                    // Children registered since the last merge are not in this map yet, so they
                    // are skipped.
                    Integer contextIndexObj = managersCreationStackIndexMap.get(potentialChild);
                    if (contextIndexObj != null) {
                        String candidateCreationCallstack = creationStackList.get(contextIndexObj);
                        if (!isNearCallStackOnlyInScratch(candidateCreationCallstack)) {
                            return candidateCreationCallstack;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds managers whose queue contains this one and returns the first useful stack. For each
     * parent it checks that parent's stack, then searches that parent's own ancestors before
     * moving to the next parent. Each level scans every known manager.
     */
    String findUsefulCallstackInParentSubscriptionManagers(SCRATCHSubscriptionManager subScriptionManager) {
        //Unfortunately, CPU intensive way to get weak references to managers
        //that contain `subScriptionManager`

        for (Map.Entry<SCRATCHSubscriptionManager, Integer> entry : managersCreationStackIndexMap.entrySet()) {
            SCRATCHSubscriptionManager otherManager = entry.getKey();

            Queue<SCRATCHCancelable> cancelables = otherManager.getSubscriptionQueue();
            synchronized (cancelables) {
                // contains compares with equals while the other manager's queue is locked; the
                // lock is released before any recursion.
                if (!cancelables.contains(subScriptionManager)) {
                    continue;
                }
            }

            int creationStackIndex = entry.getValue();
            String otherCallstack = creationStackList.get(creationStackIndex);
            // Returns a parent's own stack as soon as it has frames outside the library.
            if (!isNearCallStackOnlyInScratch(otherCallstack)) {
                return otherCallstack;
            }

            //Look further up the ancestors for an interesting callstack
            otherCallstack = findUsefulCallstackInParentSubscriptionManagers(otherManager);
            if (otherCallstack != null) {
                return otherCallstack;
            }
        }

        return null;
    }

    /**
     * Called only by start; the new settings are used from the next update on.
     */
    private void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Per-manager result of processSubscriptionManager. It holds a strong reference to the
     * manager, but only in the lists local to one update.
     */
    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class SubscriptionManagerCancelableStatistics {
        private final SCRATCHSubscriptionManager subscriptionManager;
        private final int creationStackIndex;
        private final CancelableStatistics cancelableStats;

        public SubscriptionManagerCancelableStatistics(
                SCRATCHSubscriptionManager manager,
                int creationStackIndex,
                int totalCancelableCount,
                int cleanableCount,
                int readyToCleanCount) {
            this.subscriptionManager = manager;
            this.creationStackIndex = creationStackIndex;
            this.cancelableStats = new CancelableStatistics(totalCancelableCount, cleanableCount, readyToCleanCount);
        }

        CancelableStatistics getCancelableStats() {
            return cancelableStats;
        }

        int getCreationStackIndex() {
            return creationStackIndex;
        }

        SCRATCHSubscriptionManager getSubscriptionManager() {
            return subscriptionManager;
        }
    }

    /**
     * Sorts per-class entries so the classes with the most cancelables are printed first.
     */
    public static class CancelablesStatisticsMapEntryComparator implements Comparator<Map.Entry<String, CancelableStatistics>> {
        /**
         * Comparator that uses the total cancelable count per class to rank Entries
         */
        @Override
        public int compare(Map.Entry<String, CancelableStatistics> a, Map.Entry<String, CancelableStatistics> b) {
            // Larger totals sort first, so totals of 5 and 9 give 9 then 5. Collections.sort is
            // stable, so equal totals keep their map order.
            return b.getValue().getTotalCount() - a.getValue().getTotalCount();
        }
    }

    @FieldsAreNonnullByDefault
    @ParametersAreNonnullByDefault
    private static class CancelableStatistics {
        private int totalCount;
        private int cleanableCount;
        private int readyToCleanCount;

        public CancelableStatistics(int totalCount, int cleanableCount, int readyToCleanCount) {
            this.totalCount = totalCount;
            this.cleanableCount = cleanableCount;
            this.readyToCleanCount = readyToCleanCount;
        }

        public CancelableStatistics() {
            this(0, 0, 0);
        }

        String formatOutput() {
            // Example: total 10, cleanable 7 and ready 3 format as "Total cancelables: 10 Ready to
            // clean: 3 (Not cleanable: 3)".
            final int notCleanableCount = totalCount - cleanableCount;
            final StringBuilder cancelableManagerStatisticsSB = new StringBuilder();
            cancelableManagerStatisticsSB
                    .append("Total cancelables: ")
                    .append(totalCount)
                    .append(" Ready to clean: ")
                    .append(readyToCleanCount)
                    .append(" (Not cleanable: ").append(notCleanableCount).append(")");
            return cancelableManagerStatisticsSB.toString();
        }

        int getCleanableCount() {
            return cleanableCount;
        }

        int getReadyToCleanCount() {
            return readyToCleanCount;
        }

        int getTotalCount() {
            return totalCount;
        }

        void setCleanableCount(int cleanableCount) {
            this.cleanableCount = cleanableCount;
        }

        void setReadyToCleanCount(int readyToCleanCount) {
            this.readyToCleanCount = readyToCleanCount;
        }

        void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
