/*
 * Contract for sending login credentials and getting back a response-producing operation.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.core.operation.SCRATCHOperation;

public interface LoginHttpService {
    SCRATCHOperation<LoginResponse> login(LoginData loginData);
}
