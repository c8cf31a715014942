/*
 * Keeps a signed-in user's local data in step with the server on a 15-minute timer, and reports
 * progress through three observables: synchronization state, error messages and a warning key.
 * Login, connectivity and foreground/background events feed into startTimer and stopTimer. Each
 * timer tick calls doSyncData. When a user, internet and the active flag are all present, it runs
 * a chain of steps: push pending changes, send the pending reports email list, reload the user,
 * clean up, then persist the cache. Errors gathered along the chain pick the final state message.
 * The last successful sync time is stored per user and drives the days-without-sync warnings.
 */
package com.prirario.circle.core.sync;

import com.prirario.circle.core.Const;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.login.AuthenticationState;
import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.model.DefectSeverity;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.core.model.InspectionDefect;
import com.prirario.circle.core.model.InspectionDefectImpl;
import com.prirario.circle.core.model.InspectionDefectInfo;
import com.prirario.circle.core.model.InspectionImpl;
import com.prirario.circle.core.model.InspectionSignatureImpl;
import com.prirario.circle.core.model.User;
import com.prirario.circle.core.user.UserController;
import com.prirario.circle.core.utils.ErrorUtils;
import com.prirario.circle.core.utils.SCRATCHReusableTimer;
import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.circumflex.LocalizedStringSource;
import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.SCRATCHDateUtils;
import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.connectivity.SCRATCHConnectivityService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHError;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.core.operation.SCRATCHSimpleOperation;
import com.dralanor.scratch.core.storage.SCRATCHKeyValueStorage;
import com.dralanor.scratch.core.timer.SCRATCHTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;
import com.dralanor.scratch.datastore.jsonapi.impl.JsonApiDataStoreCacheImpl;
import com.dralanor.scratch.model.SCRATCHModelWithMeta;
import com.dralanor.scratch.model.mapping.jsonapi.impl.JsonApiKeyImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

public class SyncServiceImpl implements SyncService {

    private static final String LOG_TAG = "SyncServiceImpl";

    /**
     * Full storage key is this prefix plus the user id; the stored value is epoch milliseconds, or
     * -1 when no sync is recorded.
     */
    private static final String LAST_SYNC_KEY_PREFIX = "lastSync/";
    private final CachePersistence cachePersistence;
    private final SCRATCHObservableImpl<SynchronizationState> synchronizationState = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<List<String>> errorMessagesObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHObservableImpl<LocalizedStringKey> warningMessageObservable = new SCRATCHObservableImpl<>(true);
    private final SCRATCHOperationQueue operationQueue;
    private final SCRATCHDispatchQueue dispatchQueue;
    private final UserController userController;
    private final LocalizedStringSource stringSource;
    private final ItchProvider<PushPendingDataOperation> pushPendingDataOperationProvider;
    private final ItchProvider<SendPendingReportsEmailListOperation> sendPendingReportsEmailListOperationProvider;
    private final ItchProvider<CleanupOperation> cleanupOperationProvider;
    private final SCRATCHKeyValueStorage keyValueStorage;
    private final FocusDataStoreCacheImpl focusDataStoreCache;
    /**
     * Null while no user is authenticated; it is set from every authentication event, and most
     * methods do nothing while it is null.
     */
    private String userId = null;
    /**
     * Latest date carried by a signature-image read error from the most recent push; it is reset
     * when each push finishes.
     */
    private Date lastSignatureSyncErrorDate;
    /**
     * Time of the last sync attempt; -1 means "never", so now minus -1 always exceeds
     * TIMER_INTERVAL and the next check in startTimer syncs at once.
     */
    private long lastSyncAttemptTimestamp = -1L;
    private boolean hasInternet = false;
    /**
     * Foreground flag; while false, startTimer and canRefreshData refuse to run.
     */
    private boolean isActive = true;
    /**
     * Time of the last fully successful sync for the current user, or null; it is reloaded from
     * storage on each authentication event.
     */
    private Date actualLastSync;
    private final SCRATCHReusableTimer timer;
    /**
     * Set by compareAndSet in doSyncData and cleared only when the user reload finishes, so a
     * second chain cannot start while one is running.
     */
    private AtomicBoolean currentlySyncing = new AtomicBoolean(false);
    /**
     * Recomputed by evalDefectSyncError; when true, updateSynchronizationState turns any requested
     * state into WARNING.
     */
    private boolean hasDefectSyncError;
    private boolean hasSignatureSyncError;
    /**
     * Used both as the period between syncs and as the minimum gap since the last attempt before
     * an immediate sync.
     */
    private static final long TIMER_INTERVAL = SCRATCHDateUtils.minutesToMs(15);

    /**
     * Severities contained in this set will show a sync warning
     */
    private static final Set<DefectSeverity> SEVERITY_WITH_SYNC_WARNING = EnumSet.of(DefectSeverity.MINOR, DefectSeverity.MAJOR);

    /**
     * The timer is created before the subscriptions because their callbacks reach startTimer and
     * scheduleTimer, which use it.
     */
    public SyncServiceImpl(CachePersistence cachePersistence,
                           SCRATCHOperationQueue operationQueue,
                           SCRATCHDispatchQueue dispatchQueue,
                           LoginController loginController,
                           UserController userController,
                           SCRATCHConnectivityService connectivityService,
                           SCRATCHTimer.Factory timerFactory,
                           LocalizedStringSource stringSource,
                           ItchProvider<PushPendingDataOperation> pushPendingDataOperationProvider,
                           ItchProvider<SendPendingReportsEmailListOperation> sendPendingReportsEmailListOperationProvider,
                           ItchProvider<CleanupOperation> cleanupOperationProvider,
                           SCRATCHKeyValueStorage keyValueStorage,
                           FocusDataStoreCacheImpl focusDataStoreCache) {
        this.cachePersistence = cachePersistence;
        this.operationQueue = operationQueue;
        this.dispatchQueue = dispatchQueue;
        this.userController = userController;
        this.stringSource = stringSource;
        this.pushPendingDataOperationProvider = pushPendingDataOperationProvider;
        this.sendPendingReportsEmailListOperationProvider = sendPendingReportsEmailListOperationProvider;
        this.cleanupOperationProvider = cleanupOperationProvider;
        this.keyValueStorage = keyValueStorage;
        this.focusDataStoreCache = focusDataStoreCache;

        timer = new SCRATCHReusableTimer(timerFactory);

        loginController.onAuthenticationStateChanged().subscribe(new SCRATCHObservable.Callback<AuthenticationState>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final AuthenticationState state) {
                // Remembers the old user so that only a change of user starts syncing; a repeat
                // event for the same user leaves the timer alone.
                String previousUserId = userId;
                userId = state.userId();

                // Reloads the last-sync date for the new user before any state update, so the
                // days-without-sync checks use this user's date.
                loadLastSyncFromStorage();

                // start(true) maps to startTimer(false), which syncs only if the last attempt is
                // older than TIMER_INTERVAL; logging out reports OFFLINE and cancels the timer.
                if (!Objects.equals(previousUserId, userId) && state.state() == AuthenticationState.State.AUTHENTICATED_WITH_SESSION) {
                    start(true);
                } else if (state.state() == AuthenticationState.State.NOT_AUTHENTICATED) {
                    stopTimer();
                }
            }
        });

        userController.userDataFetched().subscribe(new SCRATCHObservable.Callback<User>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final User user) {
                // Every user fetch persists the cache in the background, including the fetch at
                // the end of the sync chain.
                persistData().start();
            }
        });

        connectivityService.getConnectionTypeObservable().subscribe(new SCRATCHObservable.Callback<SCRATCHConnectivityService.ConnectionType>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHConnectivityService.ConnectionType connectionType) {
                // Going offline reports OFFLINE but keeps the timer; scheduleTimer then waits at
                // least a full interval. Coming back online syncs at once if the interval has
                // passed.
                if (connectionType == SCRATCHConnectivityService.ConnectionType.NO_INTERNET) {
                    hasInternet = false;
                    updateSynchronizationState(SynchronizationState.OFFLINE, null);
                } else {
                    hasInternet = true;

                    startTimer(false);
                }
            }
        });

        // If no authentication event has set userId yet, this leaves actualLastSync null.
        loadLastSyncFromStorage();
    }

    /**
     * A missing key and a stored -1 both read back as -1, which becomes null.
     */
    private void loadLastSyncFromStorage() {
        if (userId != null) {
            long lastSyncInMillis = keyValueStorage.getLong(LAST_SYNC_KEY_PREFIX + userId, -1L);

            if (lastSyncInMillis == -1) {
                actualLastSync = null;
            } else {
                actualLastSync = new Date(lastSyncInMillis);
            }
        } else {
            actualLastSync = null;
        }
    }

    /**
     * Writes -1 when there is no sync date, and does nothing without a user.
     */
    private void persistLastSyncInStorage() {
        if (userId != null) {
            long timestamp = actualLastSync == null ? -1L : actualLastSync.getTime();
            keyValueStorage.putLong(LAST_SYNC_KEY_PREFIX + userId, timestamp);
        }
    }

    private void markSynced() {
        actualLastSync = new Date();
        persistLastSyncInStorage();
    }

    @Override
    public void start(boolean forceSync) {
        startTimer(!forceSync);
    }

    @Override
    public void syncAsap() {
        lastSyncAttemptTimestamp = -1;
        cancelTimer();
        start(true);
    }

    private void scheduleTimer() {
        // The delay is what remains of the interval since the last attempt, never negative. If the
        // last attempt was 10 minutes ago, the wait is 15 - 10 = 5 minutes. When the value is -1,
        // the result is below zero and becomes 0.
        long nextTime = Math.max(TIMER_INTERVAL - (System.currentTimeMillis() - lastSyncAttemptTimestamp), 0L);

        // While offline, the next tick waits at least one full interval.
        if (!hasInternet) {
            nextTime = Math.max(nextTime, TIMER_INTERVAL);
        }

        timer.schedule(new SCRATCHTimerCallback() {
            @Override
            public void onTimeCompletion() {
                // doSyncData updates lastSyncAttemptTimestamp when it can refresh, so the
                // rescheduled delay is then a full interval.
                doSyncData();
                scheduleTimer();
            }
        }, nextTime);
    }

    /**
     * Writes the cache on the operation queue; with no user it succeeds without writing. An
     * IOException becomes an error result with code 0.
     */
    @Override
    public SCRATCHOperation<Void> persistData() {
        return new SCRATCHSimpleOperation<Void>(operationQueue, dispatchQueue) {
            @Override
            protected SCRATCHOperationResult<Void> simpleExecute() {
                if (userId != null) {
                    try {
                        cachePersistence.persistCache(userId);
                    } catch (IOException e) {
                        return new SCRATCHOperationResultResponse<>(new SCRATCHError(0, "Failed to persist data"));
                    }
                }

                return new SCRATCHOperationResultResponse<>((Void) null);
            }
        };
    }

    @Override
    public void persistDataSync() {
        if (userId != null) {
            try {
                cachePersistence.persistCache(userId);
            } catch (IOException e) {
                SCRATCHLogger.e(LOG_TAG, "error persisting data", e);
            }
        }
    }

    @Override
    public SCRATCHOperation<Boolean> loadData() {
        return new SCRATCHSimpleOperation<Boolean>(operationQueue, dispatchQueue) {
            @Override
            protected SCRATCHOperationResult<Boolean> simpleExecute() {
                if (userId == null) {
                    return new SCRATCHOperationResultResponse<>(false);
                }

                boolean result = cachePersistence.loadCache(userId);

                return new SCRATCHOperationResultResponse<>(result);
            }
        };
    }

    /**
     * Does nothing without a user or while in the background. Otherwise it takes one of three
     * branches, then always schedules the next tick.
     */
    private void startTimer(boolean alreadySynced) {
        if (userId == null || !isActive) {
            return;
        }

        if (alreadySynced) {
            // Treats "now" as both the last success and the last attempt, so the next tick is a
            // full interval away.
            markSynced();
            lastSyncAttemptTimestamp = System.currentTimeMillis();
            updateSynchronizationState(SynchronizationState.SYNCHRONIZED, null);
        } else if (System.currentTimeMillis() - lastSyncAttemptTimestamp > TIMER_INTERVAL) {
            doSyncData();
        } else {
            // The last attempt is recent, so only the state is refreshed.
            updateSynchronizationState(hasInternet ? SynchronizationState.SYNCHRONIZED : SynchronizationState.OFFLINE, null);
        }

        scheduleTimer();
    }

    private void cancelTimer() {
        timer.cancel();
    }

    /**
     * Reports OFFLINE before cancelling, so observers see the stop even though no sync was
     * attempted.
     */
    private void stopTimer() {
        updateSynchronizationState(SynchronizationState.OFFLINE, null);

        cancelTimer();
    }

    private void doSyncData() {
        if (canRefreshData()) {
            // The attempt time is updated even when a chain is already running; an overlapping
            // tick therefore still pushes the next sync a full interval away.
            lastSyncAttemptTimestamp = System.currentTimeMillis();
            if (userId != null && currentlySyncing.compareAndSet(false, true)) {
                updateSynchronizationState(SynchronizationState.SYNCHRONIZING, null);

                pushPending();
            }
        } else {
            // Defects are checked first so that unsent defects can override OFFLINE with WARNING
            // in updateSynchronizationState.
            evalDefectSyncError();
            updateSynchronizationState(SynchronizationState.OFFLINE, null);
        }
    }

    /**
     * When the cached user's last-sync timestamp is the string "-1", every cached inspection,
     * defect and signature is marked new and gets its URLs back from the cached copies. The push
     * that follows then sends them all again.
     */
    private void pushPending() {
        // sanitize cached data when the user's last sync timestamp is "-1"
        final User user = focusDataStoreCache.getFromCache(new JsonApiKeyImpl<>("user", userId));
        if (user != null && user.lastSyncGmtUnixTimeStamp() != null && user.lastSyncGmtUnixTimeStamp().equals("-1")) {
            for (JsonApiDataStoreCacheImpl.CacheEntry t : focusDataStoreCache.getCacheEntries()) {
                final Object object = t.getObject();
                if (object == null) {
                    continue;
                }

                boolean isInspection = object instanceof InspectionImpl;
                if (isInspection || object instanceof InspectionDefectImpl || object instanceof InspectionSignatureImpl) {
                    // Inspections also get an "isNewInspection" flag in their meta user data, and
                    // their first signature's image URL restored.
                    if (isInspection) {
                        ((InspectionImpl) object).meta().userData().put("isNewInspection", true);
                        ((InspectionImpl) object).firstSignature().setImageUrl(((InspectionImpl) object).firstSignature().cachedImageUrl());
                    }
                    if (object instanceof InspectionDefectImpl) {
                        ((InspectionDefectImpl) object).setPictureUrls(((InspectionDefectImpl) object).cachedPictureUrls());
                    }

                    if (object instanceof InspectionSignatureImpl) {
                        ((InspectionSignatureImpl) object).setImageUrl(((InspectionSignatureImpl) object).cachedImageUrl());
                    }
                    ((SCRATCHModelWithMeta) object).meta().markNew();

                }
            }
        }

        // The push step's finish event, with or without errors, continues the chain; a fresh
        // operation is obtained for each sync.
        final SCRATCHOperation pushPendingOperation = pushPendingDataOperationProvider.get();
        pushPendingOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Void> result) {
                // Cleared before scanning errors, so the date reflects only this push.
                lastSignatureSyncErrorDate = null;

                final List<String> errorMessages = new ArrayList<>();
                if (result.hasErrors()) {
                    for (SCRATCHOperationError error : result.getErrors()) {
                        refreshLastSignatureSyncErrorDate(error);
                        errorMessages.add(error.getMessage());
                    }
                }
                // The same list object is passed down the chain, and each step appends its own
                // errors to it.
                sendPendingReportsEmailList(errorMessages);
            }
        });
        pushPendingOperation.start();
    }

    /**
     * Second step of the chain: its errors are appended, and the chain moves on to the user reload
     * whatever the outcome.
     */
    private void sendPendingReportsEmailList(final List<String> errorMessages) {
        SCRATCHOperation sendPendingReportsEmailListOperation = sendPendingReportsEmailListOperationProvider.get();
        sendPendingReportsEmailListOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<SCRATCHNoContent>>() {
            @Override
            public void onEvent(@Nonnull SCRATCHObservable.Token token, SCRATCHOperationResult<SCRATCHNoContent> result) {
                if (result.hasErrors()) {
                    for (SCRATCHOperationError error : result.getErrors()) {
                        errorMessages.add(error.getMessage());
                    }
                }
                fetchFromServer(errorMessages);
            }
        });
        sendPendingReportsEmailListOperation.start();
    }

    /**
     * Keeps the latest date across errors: with read errors dated d1 < d2, in any order, the field
     * ends at d2. Errors without the key are ignored.
     */
    private void refreshLastSignatureSyncErrorDate(SCRATCHOperationError error) {
        Map<Object, Object> userData = error.getUserData();

        if (userData.containsKey("signatureImage.readError.date")) {
            Date errorDate = (Date) userData.get("signatureImage.readError.date");

            if (lastSignatureSyncErrorDate == null || errorDate.after(lastSignatureSyncErrorDate)) {
                lastSignatureSyncErrorDate = errorDate;
            }
        }
    }

    /**
     * Last step of the chain. It clears the running flag, decides the final state, then starts
     * cleanup.
     */
    private void fetchFromServer(final List<String> errorMessages) {
        SCRATCHOperation<User> fetchOperation = userController.loadUser(userId);
        fetchOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<User>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<User> result) {
                currentlySyncing.set(false);
                hasSignatureSyncError = false;

                // Counts only the push and email errors, taken before the user-load error is
                // added; this count is what the messages report.
                int nbMessages = errorMessages.size();
                if (result.hasErrors()) {
                    SCRATCHLogger.w(LOG_TAG, "error syncing user: " + result.getErrors().get(0));
                    errorMessages.add(result.getErrors().get(0).getMessage());
                }

                evalDefectSyncError();

                // Only a run with no errors at all records a new last-sync date.
                if (errorMessages.isEmpty()) {
                    markSynced();
                    updateSynchronizationState(SynchronizationState.SYNCHRONIZED, null);
                } else {
                    final Date date = new Date();
                    String errorMessage;
                    // If only the user reload failed, the user error is shown. Otherwise, if a
                    // signature read error is among the messages and has a date, the signature
                    // message is shown. Anything else gets the send error. For example, two push
                    // errors and a good reload give nbMessages 2 and the send-error text.
                    if (result.hasErrors() && nbMessages == 0) {
                        errorMessage = stringSource.get(LocalizedString.SYNCHRONIZATION_USER_ERROR, date);
                    } else if (ErrorUtils.findErrorMessage(errorMessages, stringSource.get(LocalizedString.SIGNATURE_IMAGE_READ_ERROR)) != null && lastSignatureSyncErrorDate != null) {
                        errorMessage = stringSource.get(LocalizedString.SYNCHRONIZATION_SIGNATURE_READ_ERROR, date, nbMessages, lastSignatureSyncErrorDate);
                    } else {
                        errorMessage = stringSource.get(LocalizedString.SYNCHRONIZATION_SEND_ERROR, date, nbMessages);
                    }

                    // Observers receive one formatted message, not the raw collected list.
                    updateSynchronizationState(SynchronizationState.ERROR, Collections.singletonList(errorMessage));
                }

                // Cleanup runs after both success and failure.
                cleanup();
            }
        });
        fetchOperation.start();
    }

    /**
     * Reads userId once into a local, so a concurrent user change cannot mix ids. When cleanup
     * finishes, the cache is persisted whatever its result.
     */
    private void cleanup() {
        String userId = this.userId;
        if (SCRATCHStringUtils.isBlank(userId)) {
            return;
        }

        CleanupOperation cleanupOperation = cleanupOperationProvider.get();
        cleanupOperation.setup(userId);
        cleanupOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<Void>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Void> result) {
                SyncServiceImpl.this.persistData().start();
            }
        });
        cleanupOperation.start();
    }

    @Override
    public void didBecomeActive() {
        isActive = true;
        startTimer(false);
    }

    @Override
    public void didEnterBackground() {
        isActive = false;
        stopTimer();
    }

    /**
     * Sets the flag if any not-yet-sent inspection holds a defect of a warned severity, or any
     * not-yet-sent defect itself has one. The scan stops at the first match; otherwise the flag is
     * cleared.
     */
    private void evalDefectSyncError() {
        for (JsonApiDataStoreCacheImpl.CacheEntry t : focusDataStoreCache.getCacheEntries()) {
            final Object object = t.getObject();
            if (object == null) {
                continue;
            }

            if (object instanceof Inspection) {
                Inspection inspection = (Inspection) object;

                if (inspection.meta().isNew() && inspectionContainsSyncDefect(inspection)) {
                    hasDefectSyncError = true;
                    return;
                }
            } else if (object instanceof InspectionDefect) {
                InspectionDefect defect = (InspectionDefect) object;
                InspectionDefectInfo defectInfo = defect.inspectionDefectInfo();

                if (defect.meta().isNew() && defectInfo != null && SEVERITY_WITH_SYNC_WARNING.contains(defectInfo.severity())) {
                    hasDefectSyncError = true;
                    return;
                }
            }
        }

        hasDefectSyncError = false;
    }

    /**
     * Returns false for a null list and skips null defects or defects without info.
     */
    private boolean inspectionContainsSyncDefect(Inspection inspection) {
        List<InspectionDefect> defectList = inspection.defects();

        if (defectList == null) {
            return false;
        }

        for (InspectionDefect defect : defectList) {
            if (defect == null) {
                continue;
            }

            InspectionDefectInfo defectInfo = defect.inspectionDefectInfo();
            if (defectInfo != null && SEVERITY_WITH_SYNC_WARNING.contains(defectInfo.severity())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A flag overrides whatever state was requested, including ERROR and SYNCHRONIZING, with
     * WARNING. Defect errors win over the global error, which wins over the global warning. The
     * warning key is sent on every call, and null means no warning.
     */
    private void updateSynchronizationState(SynchronizationState state, List<String> errorMessages) {
        boolean showGlobalSyncWarning = false;
        boolean showGlobalSyncError = false;

        // Without a recorded sync, neither global flag is raised.
        if (actualLastSync != null) {
            long diff = System.currentTimeMillis() - actualLastSync.getTime();
            showGlobalSyncError = diff >= SCRATCHDateUtils.daysInMs(Const.DAYS_WITHOUT_SYNC_ERROR);
            // The warning applies only inside the window between the warning and error thresholds.
            showGlobalSyncWarning = !showGlobalSyncError && diff >= SCRATCHDateUtils.daysInMs(Const.DAYS_WITHOUT_SYNC_WARNING);
        }

        if (hasDefectSyncError) {
            state = SynchronizationState.WARNING;
            warningMessageObservable.notifyEvent(LocalizedString.DASHBOARD_SYNC_HEADER_DEFECT_SYNC_ERROR);
        } else if (showGlobalSyncError) {
            state = SynchronizationState.WARNING;
            warningMessageObservable.notifyEvent(LocalizedString.DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_ERROR);
        } else if (showGlobalSyncWarning) {
            state = SynchronizationState.WARNING;
            warningMessageObservable.notifyEvent(LocalizedString.DASHBOARD_SYNC_HEADER_GLOBAL_SYNC_WARNING);
        } else {
            warningMessageObservable.notifyEvent(null);
        }

        notifyStateChange(state, errorMessages);
    }


    /**
     * Errors are sent before the state, so observers reacting to the state see the matching
     * messages. A null list is published as empty, and each observable fires only when its value
     * changes.
     */
    private void notifyStateChange(SynchronizationState state, List<String> errorMessages) {
        errorMessagesObservable.notifyEventIfChanged(errorMessages == null ? Collections.<String>emptyList() : errorMessages);
        synchronizationState.notifyEventIfChanged(state);
    }

    /**
     * All three must hold; doSyncData otherwise reports OFFLINE.
     */
    private boolean canRefreshData() {
        return userId != null && hasInternet && isActive;
    }

    @Override
    public SCRATCHObservable<List<String>> errorMessages() {
        return errorMessagesObservable;
    }

    @Override
    public SCRATCHObservable<SynchronizationState> synchronizationState() {
        return synchronizationState;
    }

    @Override
    public SCRATCHObservable<LocalizedStringKey> warningMessage() {
        return warningMessageObservable;
    }
}
