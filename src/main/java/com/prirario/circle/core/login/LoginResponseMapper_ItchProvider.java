/*
 * Provider that returns a new LoginResponseMapper on every get().
 */
package com.prirario.circle.core.login;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

public final class LoginResponseMapper_ItchProvider extends ItchNewInstanceProvider<LoginResponseMapper> {
    public LoginResponseMapper get() {
        return new LoginResponseMapper();
    }
}
