/*
 * Decides how a failed operation is handled: when any error carries code 401 and stored
 * credentials exist, it runs a silent login and restarts the operation; otherwise it passes the
 * errors on unchanged. generateOutcome picks the outcome. The inner AuthenticateAndRestartOutcome
 * performs the login in retry() and then either restarts the operation or reports the errors. The
 * didRetryAfterLogin flag lives on the strategy, so every outcome it creates shares it.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHAbstractErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHDispatchErrorsOutcome;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHErrorHandlingStrategy;
import com.dralanor.scratch.core.operation.errorhandling.SCRATCHRestartable;

import java.util.List;

public class AuthenticatedRetryStrategy extends SCRATCHAbstractErrorHandlingStrategy {
    private final LoginController loginController;
    /**
     * Set only after a silent login succeeds and never cleared here, so once a re-login has
     * succeeded, any later 401 goes straight to dispatch.
     */
    private boolean didRetryAfterLogin = false;

    public AuthenticatedRetryStrategy(LoginController loginController) {
        this.loginController = loginController;
    }

    @Override
    public SCRATCHErrorHandlingStrategy.Outcome generateOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors) {
        // Example: errors with codes 500 and 401, no earlier re-login and a stored user id lead to
        // authenticate and restart; the same errors after a successful re-login are dispatched.
        if (authenticationError(errors) && !didRetryAfterLogin && loginController.hasPersistedCredentials()) {
            return new AuthenticateAndRestartOutcome(restartable, errors, this);
        }

        return new SCRATCHDispatchErrorsOutcome(restartable, errors, this);
    }

    /**
     * Returns true on the first error with code 401; an empty list gives false.
     */
    private boolean authenticationError(List<SCRATCHOperationError> errors) {
        for (SCRATCHOperationError error : errors) {
            if (error.getCode() == 401) {
                return true;
            }
        }

        return false;
    }

    public class AuthenticateAndRestartOutcome extends SCRATCHErrorHandlingStrategy.Outcome {
        private final SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

        public AuthenticateAndRestartOutcome(SCRATCHRestartable restartable, List<SCRATCHOperationError> errors, final SCRATCHErrorHandlingStrategy.RetryListener retryListener) {
            super(restartable, errors, retryListener);
            setShouldRetryExecution(true);
        }

        @Override
        public void retry() {
            final SCRATCHOperation<String> operation = loginController.silentLogin(false);
            // Subscribing before start() puts the callback in place before the login can finish;
            // on failure the original errors go to the error listeners.
            operation.didFinishEvent().subscribe(new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
                @Override
                public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> data) {
                    if (data.isSuccess()) {
                        AuthenticatedRetryStrategy.this.didRetryAfterLogin = true; // Only try once.
                        AuthenticateAndRestartOutcome.this.restart();
                    } else {
                        AuthenticateAndRestartOutcome.this.notifyOnErrorListeners();
                    }
                }
            });
            // Adding the operation to the subscription manager lets cancel() reach the pending
            // login.
            subscriptionManager.add(operation);
            operation.start();
        }

        @Override
        public void cancel() {
            subscriptionManager.cancel();
        }
    }
}
