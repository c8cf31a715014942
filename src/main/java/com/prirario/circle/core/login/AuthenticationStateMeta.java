/*
 * Describes the two properties of AuthenticationStateImpl, state and userId, for the base model
 * meta. Its constructor passes the instance, the two ignore flags and the property list to the
 * base class.
 */
package com.prirario.circle.core.login;

import com.dralanor.scratch.model.SCRATCHModelProperty;
import com.dralanor.scratch.model.impl.SCRATCHBaseModelMeta;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AuthenticationStateMeta extends SCRATCHBaseModelMeta<AuthenticationStateImpl> {
    /**
     * The strings match the field name, getter and setter of AuthenticationStateImpl, followed by
     * the value type.
     */
    public static final SCRATCHModelProperty<AuthenticationState.State> state = new SCRATCHModelProperty<AuthenticationState.State>("state", "state", "setState", AuthenticationState.State.class);
    public static final SCRATCHModelProperty<String> userId = new SCRATCHModelProperty<String>("userId", "userId", "setUserId", String.class);
    /**
     * A fixed, unmodifiable list in state-then-userId order, shared by every instance.
     */
    public static final List<? extends SCRATCHModelProperty> propertyFields = Collections.unmodifiableList(Arrays.asList(
            AuthenticationStateMeta.state,
            AuthenticationStateMeta.userId));

    public AuthenticationStateMeta(AuthenticationStateImpl instance, boolean ignoreNullAndMissingFields, boolean ignoreTypeWrongFields) {
        super(instance, ignoreNullAndMissingFields, ignoreTypeWrongFields, propertyFields);
    }
}
