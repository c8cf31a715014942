/*
 * Lists the two properties of LoginDataImpl, email and password, for the base model meta. Its
 * constructor passes the instance, the two ignore flags and this list to the base class.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginDataMeta extends SCRATCHBaseModelMeta<LoginDataImpl> {
    /**
     * The strings match the field name, getter and setter of LoginDataImpl, followed by the value
     * type.
     */
    public static final SCRATCHModelProperty<String> email = new SCRATCHModelProperty<String>("email", "email", "setEmail", String.class);
    public static final SCRATCHModelProperty<String> password = new SCRATCHModelProperty<String>("password", "password", "setPassword", String.class);
    /**
     * A fixed, unmodifiable list in email-then-password order, shared by every instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            LoginDataMeta.email,
            LoginDataMeta.password));

    public LoginDataMeta(LoginDataImpl instance, boolean ignoreNullAndMissingFields, boolean ignoreTypeWrongFields) {
        super(instance, ignoreNullAndMissingFields, ignoreTypeWrongFields, propertyFields);
    }
}
