/*
 * Runs a login as an operation that yields the user id. It sends the stored LoginData through
 * LoginHttpService, and on success installs the returned session cookie as a header on the
 * JSON-API adapter. If synchronous loading was requested, it then starts cache persistence and
 * loads the user before reporting success. setup must be called before the operation runs. Without
 * it, loginData is null and the run fails at once. Every child operation it starts goes into one
 * subscription manager, so cancel also stops pending child work.
 */
package com.prirario.circle.core.login;

import com.prirario.circle.core.Const;
import com.prirario.circle.core.LocalizedErrorBuilder;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.model.User;
import com.prirario.circle.core.sync.CachePersistence;
import com.prirario.circle.core.user.UserController;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHAbstractOperation;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;

public class LoginOperation extends SCRATCHAbstractOperation<String> {

    private final LoginHttpService loginHttpService;
    private final LocalizedErrorBuilder errorBuilder;
    private final JsonApiDataStoreAdapter adapter;
    private final UserController userController;
    private final CachePersistence cachePersistence;

    /**
     * Holds the login and user-load operations so cancel() can stop them together.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private LoginData loginData;
    private boolean synchronousLoadUser;

    public LoginOperation(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, LoginHttpService loginHttpService, LocalizedErrorBuilder errorBuilder, JsonApiDataStoreAdapter adapter, UserController userController, CachePersistence cachePersistence) {
        super(operationQueue, dispatchQueue);
        this.loginHttpService = loginHttpService;
        this.errorBuilder = errorBuilder;
        this.adapter = adapter;
        this.userController = userController;
        this.cachePersistence = cachePersistence;
    }

    @Override
    protected void internalRun() {
        // Guards against running before setup(); this reports the same invalid-credentials message
        // as a 401.
        if (loginData == null) {
            dispatchOperationResultWithError(errorBuilder.makeError(LocalizedString.LOGIN_ERROR_INVALID_MESSAGE));
            return;
        }

        SCRATCHOperation<LoginResponse> operation = loginHttpService.login(loginData);
        // The callback is delivered on this operation's dispatch queue.
        operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<LoginResponse>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, final SCRATCHOperationResult<LoginResponse> result) {
                if (result.hasErrors()) {
                    // Only the first error's code is checked; any other status, or a non-HTTP
                    // code, maps to the unknown-error message.
                    int error = result.getErrors().get(0).getCode();
                    // 401 means the credentials were rejected
                    LocalizedString loginErrorString = error == 401 ? LocalizedString.LOGIN_ERROR_INVALID_MESSAGE : LocalizedString.LOGIN_ERROR_UNKNOWN_MESSAGE;

                    dispatchOperationResultWithError(errorBuilder.makeError(loginErrorString));
                }

                if (result.isSuccess()) {
                    handleResponse(result.getSuccessValue());
                }
            }
        }, dispatchQueue);

        // Registered before start so that a cancel arriving at any later point reaches the HTTP
        // operation.
        subscriptionManager.add(operation);
        operation.start();
    }

    private void handleResponse(final LoginResponse response) {
        final String userId = response.userId();
        // Stored on the shared adapter, so later JSON-API requests made through it send this
        // session cookie.
        adapter.getHttpHeaders().put(Const.HTTP_HEADER_COOKIE, response.sessionCookie());

        if (synchronousLoadUser) {
            // Start cache persistence for user id
            cachePersistence.loadCache(userId);

            // Load user from the controller
            SCRATCHOperation<User> loadUserOperation = userController.loadUser(userId);
            // Subscribed without a dispatch queue, unlike the login callback above.
            loadUserOperation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<User>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<User> result) {
                    if (result.hasErrors()) {
                        // Passes the user-load errors through unchanged instead of turning them
                        // into a localized login message.
                        dispatchOperationResultWithErrors(result.getErrors());
                    }

                    if (result.isSuccess()) {
                        dispatchSuccess(userId);
                    }
                }
            });
            subscriptionManager.add(loadUserOperation);
            loadUserOperation.start();
        } else {
            // Without synchronous loading, success is reported as soon as the cookie is installed,
            // and the user is not loaded here.
            dispatchSuccess(userId);
        }
    }

    @Override
    protected SCRATCHOperationResult<String> createEmptyOperationResult() {
        return new SCRATCHOperationResultResponse<>();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancels this operation first, then every registered child operation.
        subscriptionManager.cancel();
    }

    /**
     * Must be called before the operation runs; synchronousLoadUser decides whether success waits
     * for the user load.
     */
    public void setup(LoginData loginData, boolean synchronousLoadUser) {
        this.loginData = loginData;
        this.synchronousLoadUser = synchronousLoadUser;
    }
}
