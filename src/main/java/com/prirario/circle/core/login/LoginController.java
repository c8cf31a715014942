package com.prirario.circle.core.login;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.validation.SCRATCHLocalizedModelValidationError;

import java.util.List;

/**
 * Entry point for logging in and out; state changes are published through
 * onAuthenticationStateChanged.
 */
public interface LoginController {
    SCRATCHObservable<AuthenticationState> onAuthenticationStateChanged();

    List<SCRATCHLocalizedModelValidationError> validate(LoginData data);

    SCRATCHOperation<String> login(LoginData loginData); // Returns user id on success.

    /**
     * With sameSession true, the setup asks for the existing session to be kept.
     */
    SCRATCHOperation<String> silentLogin(boolean sameSession); // Returns user id on success.

    String offlineLogin(); // Returns user id if we have previously logged in with the application.

    /**
     * True when a user id was stored by an earlier successful interactive login.
     */
    boolean hasPersistedCredentials();

    void logout();
}
