/*
 * Read-only view of a login reply: the session cookie and the user id.
 */
package com.prirario.circle.core.login;

public interface LoginResponse {

    String sessionCookie();

    String userId();
}
