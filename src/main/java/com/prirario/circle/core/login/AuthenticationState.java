/*
 * Read-only view of the current user id and whether a session exists.
 */
package com.prirario.circle.core.login;

public interface AuthenticationState {
    String userId();

    State state();

    enum State {
        NOT_AUTHENTICATED,
        AUTHENTICATED_NO_SESSION,
        AUTHENTICATED_WITH_SESSION,
    }
}
