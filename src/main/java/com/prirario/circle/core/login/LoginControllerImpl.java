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

import java.util.List;

/**
 * Stores credentials in encrypted storage under the keys login.email, login.password and
 * login.userId.
 */
public class LoginControllerImpl implements LoginController {
    private final ItchProvider<LoginOperation> loginOperationProvider;
    private final SCRATCHEncryptedStorage encryptedStorage;
    private final JsonApiDataStoreAdapter adapter;
    private final JsonApiDataStoreCache cache;
    private final LoginDataValidator loginDataValidator = new LoginDataValidator();
    /**
     * The true argument is passed to the observable's constructor; the current state is published
     * through notifyEventIfChanged.
     */
    private final SCRATCHObservableImpl<AuthenticationState> onAuthenticationStateChanged = new SCRATCHObservableImpl<AuthenticationState>(true);

    public LoginControllerImpl(ItchProvider<LoginOperation> loginOperationProvider, SCRATCHEncryptedStorage encryptedStorage, JsonApiDataStoreAdapter adapter, JsonApiDataStoreCache cache) {
        this.loginOperationProvider = loginOperationProvider;
        this.encryptedStorage = encryptedStorage;
        this.adapter = adapter;
        this.cache = cache;

        // Publishes NOT_AUTHENTICATED at once, so every subscriber starts from a known state.
        notifyAuthenticationState(AuthenticationState.State.NOT_AUTHENTICATED, null);
    }

    @Override
    public List<SCRATCHLocalizedModelValidationError> validate(LoginData loginData) {
        return loginDataValidator.validate(loginData);
    }

    @Override
    public SCRATCHOperation<String> login(final LoginData loginData) {
        final LoginOperation loginOperation = loginOperationProvider.get();
        // Interactive logins always ask for the same session, and the credentials are persisted
        // only on success.
        loginOperation.setup(loginData, true);
        loginOperation.didFinishEvent().subscribe(loginCallback(loginData));

        return loginOperation;
    }

    @Override
    public LoginOperation silentLogin(boolean sameSession) {
        // This can be null when email or password is missing, and the null is passed on to the
        // operation's setup.
        final LoginData loginData = loadLoginData();
        final LoginOperation loginOperation = loginOperationProvider.get();
        loginOperation.setup(loginData, sameSession);
        // A null callback argument stops a silent login from rewriting stored credentials.
        loginOperation.didFinishEvent().subscribe(loginCallback(null));

        return loginOperation;
    }

    private SCRATCHObservable.Callback<SCRATCHOperationResult<String>> loginCallback(final LoginData loginDataToPersistOnSuccess) {
        return new SCRATCHObservable.Callback<SCRATCHOperationResult<String>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<String> operationResult) {
                // A failure changes no state, and existing credentials stay in storage.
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
        // Needs no network; it only reports the stored user id with no session.
        final String userId = encryptedStorage.getString("login.userId");

        if (userId != null) {
            notifyAuthenticationState(AuthenticationState.State.AUTHENTICATED_NO_SESSION, userId);
        }

        return userId;
    }

    private LoginData loadLoginData() {
        final String email = encryptedStorage.getString("login.email");
        final String password = encryptedStorage.getString("login.password");

        // Both email and password must be present; otherwise login data counts as absent.
        if (email != null && password != null) {
            return LoginDataImpl.builder().email(email).password(password).build();
        } else {
            return null;
        }
    }

    private void persistLoginData(LoginData loginData, String userId) {
        encryptedStorage.putString("login.email", loginData.email());
        encryptedStorage.putString("login.password", loginData.password());
        encryptedStorage.putString("login.userId", userId);
    }

    private void deleteLoginData() {
        encryptedStorage.remove("login.email");
        encryptedStorage.remove("login.password");
        encryptedStorage.remove("login.userId");
    }

    @Override
    public void logout() {
        // The session cookie is removed first so that no later request reuses the session.
        adapter.getHttpHeaders().remove("Cookie");

        deleteLoginData();

        cache.clear();

        notifyAuthenticationState(AuthenticationState.State.NOT_AUTHENTICATED, null);
    }

    private void notifyAuthenticationState(AuthenticationState.State state, String userId) {
        // Duplicates are suppressed because AuthenticationStateImpl compares by value.
        onAuthenticationStateChanged.notifyEventIfChanged(AuthenticationStateImpl.builder()
                .state(state)
                .userId(userId)
                .build());
    }

    @Override
    public boolean hasPersistedCredentials() {
        // Checks only the user id, not the email and password that silentLogin reads.
        return encryptedStorage.getString("login.userId") != null;
    }

    @Override
    public SCRATCHObservable<AuthenticationState> onAuthenticationStateChanged() {
        return onAuthenticationStateChanged;
    }
}
