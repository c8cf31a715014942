/*
 * Decides at startup whether the app must show the login screen or can go to the dashboard,
 * reporting MUST_LOGIN or READY as the operation's result. internalRun tries an offline login and,
 * when a user id comes back, starts a data load whose finish event drives loadDataCallback. That
 * callback either passes the load's errors on or, if the load reported true and the active user
 * could be switched, starts the sync service and reports READY. Otherwise it runs a silent login
 * and hands the outcome to loginCallback. userId is shared between internalRun and
 * loadDataCallback, and subscriptionManager holds every child operation so that cancel() reaches
 * them too.
 */
package com.prirario.circle.core;

import com.prirario.circle.core.login.LoginController;
import com.prirario.circle.core.sync.SyncService;
import com.prirario.circle.core.user.UserController;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.logging.SCRATCHLogger;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

public class InitOperation extends SCRATCHAbstractOperation<InitOperation.Result> {

    public enum Result {
        /**
         * App user wasn't logged in, should show the login screen
         */
        MUST_LOGIN,

        /**
         * App was initialized, the app can show the dashboard
         */
        READY
    }

    private static final String LOG_TAG = "InitOperation";

    private final LoginController loginController;
    private final SyncService syncService;
    private final UserController userController;

    private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Set by internalRun before the data load starts and read later by loadDataCallback; it stays
     * null when no offline session exists.
     */
    private String userId;

    public InitOperation(SCRATCHOperationQueue invocationQueue,
                         SCRATCHDispatchQueue resultDispatchQueue,
                         LoginController loginController,
                         SyncService syncService,
                         UserController userController) {
        super(invocationQueue, resultDispatchQueue);
        this.loginController = loginController;
        this.syncService = syncService;
        this.userController = userController;
    }

    @Override
    protected void internalRun() {
        // A null id means no offline session exists, so the operation ends at once with MUST_LOGIN
        // and no data is loaded.
        userId = loginController.offlineLogin();

        if (userId == null) {
            SCRATCHLogger.d(LOG_TAG, "Not logged in. To login screen.");
            dispatchSuccess(Result.MUST_LOGIN);
        } else {
            SCRATCHLogger.d(LOG_TAG, "Loading data...");
            SCRATCHOperation<Boolean> loadDataOperation = syncService.loadData();
            // The child operation is kept in subscriptionManager so that cancel() also cancels it,
            // and the callback is subscribed before start() so it is in place when the load
            // finishes.
            subscriptionManager.add(loadDataOperation);
            loadDataOperation.didFinishEvent().subscribe(loadDataCallback());
            loadDataOperation.start();
        }
    }

    private SCRATCHObservable.Callback<SCRATCHOperationResult<Boolean>> loadDataCallback() {
        return new SCRATCHObservable.Callback<SCRATCHOperationResult<Boolean>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<Boolean> parameter) {
                if (parameter.hasErrors()) {
                    SCRATCHLogger.w(LOG_TAG, "Load data error");
                    dispatchOperationResultWithErrors(parameter.getErrors());
                } else if (parameter.getSuccessValue() && userController.changeActiveUser(userId)) {
                    SCRATCHLogger.d(LOG_TAG, "Successfully loaded data, starting sync service asynchronously.");
                    // The sync service is started before READY is dispatched, so it is already
                    // running when the caller acts on the result.
                    syncService.start(true);
                    dispatchSuccess(Result.READY);
                } else {
                    // The login's String value is not read; only whether it finished with errors
                    // decides the outcome in loginCallback.
                    SCRATCHOperation<String> silentLoginOperation = loginController.silentLogin(true);
                    subscriptionManager.add(silentLoginOperation);
                    silentLoginOperation.didFinishEvent().subscribe(loginCallback());
                    silentLoginOperation.start();
                }
            }
        };
    }

    private SCRATCHObservable.Callback<SCRATCHOperationResult<String>> loginCallback() {
        return new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> parameter) {
                if (parameter.hasErrors()) {
                    // Login errors end the whole operation with those errors instead of falling
                    // back to MUST_LOGIN.
                    dispatchOperationResultWithErrors(parameter.getErrors());
                } else {
                    SCRATCHLogger.d(LOG_TAG, "Logged in to server, async data fetch started.");
                    syncService.start(true);
                    dispatchSuccess(Result.READY);
                }
            }
        };
    }

    @Override
    protected SCRATCHOperationResult<InitOperation.Result> createEmptyOperationResult() {
        return new SCRATCHOperationResultResponse<InitOperation.Result>();
    }

    @Override
    public void cancel() {
        super.cancel();
        // After the base cancel, the subscription manager is cancelled as well, which reaches the
        // load or login child started so far.
        subscriptionManager.cancel();
    }
}
