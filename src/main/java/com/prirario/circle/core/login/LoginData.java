/*
 * Read-only email and password pair used to log in.
 */
package com.prirario.circle.core.login;

public interface LoginData {
    String email();

    String password();
}
