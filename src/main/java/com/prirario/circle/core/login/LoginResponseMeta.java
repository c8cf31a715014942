/*
 * Property metadata for LoginResponseImpl. Each property lists its name, accessor and setter name,
 * and value type, matching the methods on the implementation.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginResponseMeta extends SCRATCHBaseModelMeta<LoginResponseImpl> {

    public static final SCRATCHModelProperty<String> sessionCookie = new SCRATCHModelProperty<String>(
            "sessionCookie",
            "sessionCookie",
            "setSessionCookie",
            String.class);
    public static final SCRATCHModelProperty<String> userId = new SCRATCHModelProperty<String>(
            "userId",
            "userId",
            "setUserId",
            String.class);

    /**
     * Fixed, unmodifiable order: sessionCookie, then userId. It is passed to the base meta with
     * the two mode flags.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(LoginResponseMeta.sessionCookie, LoginResponseMeta.userId));

    public LoginResponseMeta(LoginResponseImpl instance, boolean nonnullFixMode, boolean validationMode) {
        super(instance, nonnullFixMode, validationMode, propertyFields);
    }


}
