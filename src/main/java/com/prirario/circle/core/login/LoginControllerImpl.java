/*
 * Tracks login for the app. It builds login operations from a provider, keeps email, password and
 * user id in encrypted storage, and publishes each authentication state through an observable.
 * login and silentLogin both attach loginCallback to the operation's finish event, which moves the
 * state to AUTHENTICATED_WITH_SESSION on success. offlineLogin reports AUTHENTICATED_NO_SESSION
 * from a stored user id without running any operation. logout removes the cookie header, stored
 * credentials and cached data, then returns the state to NOT_AUTHENTICATED. Neither login method
 * starts its operation, so callers must call start() themselves, as retry() in
 * AuthenticatedRetryStrategy does.
 */
package com.prirario.circle.core.login;

import com.dralanor.itch.core.ItchProvider;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.storage.SCRATCHEncryptedStorage;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreAdapter;
import com.dralanor.scratch.datastore.jsonapi.JsonApiDataStoreCache;
import com.dralanor.scratch.validation.SCRATCHLocalizedModelValidationError;

import com.prirario.circle.core.Const;
import java.util.List;

public class LoginControllerImpl implements LoginController {
    private final ItchProvider<LoginOperation> loginOperationProvider;
    private final SCRATCHEncryptedStorage encryptedStorage;
    private final JsonApiDataStoreAdapter adapter;
    private final JsonApiDataStoreCache cache;
    private final LoginDataValidator loginDataValidator = new LoginDataValidator();
    private final SCRATCHObservableImpl<AuthenticationState> onAuthenticationStateChanged = new SCRATCHObservableImpl<AuthenticationState>(true);

    public LoginControllerImpl(ItchProvider<LoginOperation> loginOperationProvider, SCRATCHEncryptedStorage encryptedStorage, JsonApiDataStoreAdapter adapter, JsonApiDataStoreCache cache) {
        this.loginOperationProvider = loginOperationProvider;
        this.encryptedStorage = encryptedStorage;
        this.adapter = adapter;
        this.cache = cache;

        // Publishes NOT_AUTHENTICATED with no user id as the starting state, before any login
        // call.
        notifyAuthenticationState(AuthenticationState.State.NOT_AUTHENTICATED, null);
    }

    @Override
    public List<SCRATCHLocalizedModelValidationError> validate(LoginData loginData) {
        return loginDataValidator.validate(loginData);
    }

    @Override
    public SCRATCHOperation<String> login(final LoginData loginData) {
        final LoginOperation loginOperation = loginOperationProvider.get();
        // Passes true for the flag that silentLogin forwards as sameSession; loginCallback
        // receives loginData so the credentials are stored once the login succeeds.
        loginOperation.setup(loginData, true);
        loginOperation.didFinishEvent().subscribe(loginCallback(loginData));

        return loginOperation;
    }

    @Override
    public LoginOperation silentLogin(boolean sameSession) {
        // Credentials come from encrypted storage; loadLoginData returns null unless both email
        // and password are stored.
        final LoginData loginData = loadLoginData();
        final LoginOperation loginOperation = loginOperationProvider.get();
        loginOperation.setup(loginData, sameSession);
        // Passing null skips persisting, since these credentials were read from storage.
        loginOperation.didFinishEvent().subscribe(loginCallback(null));

        return loginOperation;
    }

    /**
     * On failure nothing happens here, so the published state stays as it was; on success with a
     * non-null argument, the credentials and user id are written before the state change is
     * published.
     */
    private SCRATCHObservable.Callback<SCRATCHOperationResult<String>> loginCallback(final LoginData loginDataToPersistOnSuccess) {
        return new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> operationResult) {
                if (operationResult.isSuccess()) {
                    final String userId = operationResult.getSuccessValue();

                    if (loginDataToPersistOnSuccess != null) {
                        persistLoginData(loginDataToPersistOnSuccess, userId);
                    }

                    notifyAuthenticationState(AuthenticationState.State.AUTHENTICATED_WITH_SESSION, userId);
                }
            }
        };
    }

    @Override
    public String offlineLogin() {
        // With no stored user id, null is returned and no state is published.
        final String userId = encryptedStorage.getString(Const.STORAGE_KEY_LOGIN_USER_ID);

        if (userId != null) {
            notifyAuthenticationState(AuthenticationState.State.AUTHENTICATED_NO_SESSION, userId);
        }

        return userId;
    }

    private LoginData loadLoginData() {
        final String email = encryptedStorage.getString(Const.STORAGE_KEY_LOGIN_EMAIL);
        final String password = encryptedStorage.getString(Const.STORAGE_KEY_LOGIN_PASSWORD);

        // Both values must be present; a stored email without a password yields null.
        if (email != null && password != null) {
            return LoginDataImpl.builder().email(email).password(password).build();
        } else {
            return null;
        }
    }

    private void persistLoginData(LoginData loginData, String userId) {
        encryptedStorage.putString(Const.STORAGE_KEY_LOGIN_EMAIL, loginData.email());
        encryptedStorage.putString(Const.STORAGE_KEY_LOGIN_PASSWORD, loginData.password());
        encryptedStorage.putString(Const.STORAGE_KEY_LOGIN_USER_ID, userId);
    }

    private void deleteLoginData() {
        encryptedStorage.remove(Const.STORAGE_KEY_LOGIN_EMAIL);
        encryptedStorage.remove(Const.STORAGE_KEY_LOGIN_PASSWORD);
        encryptedStorage.remove(Const.STORAGE_KEY_LOGIN_USER_ID);
    }

    @Override
    public void logout() {
        // The adapter's cookie header is removed so later requests no longer carry it; stored
        // credentials and the cache are cleared before listeners hear NOT_AUTHENTICATED.
        adapter.getHttpHeaders().remove(Const.HTTP_HEADER_COOKIE);

        deleteLoginData();

        cache.clear();

        notifyAuthenticationState(AuthenticationState.State.NOT_AUTHENTICATED, null);
    }

    private void notifyAuthenticationState(AuthenticationState.State state, String userId) {
        // Each call builds a new AuthenticationStateImpl, whose equals compares state and userId,
        // and hands it to notifyEventIfChanged.
        onAuthenticationStateChanged.notifyEventIfChanged(AuthenticationStateImpl.builder()
                .state(state)
                .userId(userId)
                .build());
    }

    @Override
    public boolean hasPersistedCredentials() {
        // Only the user id key is checked; silentLogin reads the email and password keys
        // separately.
        return encryptedStorage.getString(Const.STORAGE_KEY_LOGIN_USER_ID) != null;
    }

    @Override
    public SCRATCHObservable<AuthenticationState> onAuthenticationStateChanged() {
        return onAuthenticationStateChanged;
    }
}
