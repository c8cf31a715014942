/*
 * An immutable operation error made of a domain, a numeric code, a message and a read-only user
 * data map. Equality and the hash code cover all four fields, so errors with matching contents are
 * equal.
 */
package com.dralanor.scratch.core.operation;

import java.util.Collections;
import java.util.Map;

public class SCRATCHError implements SCRATCHOperationError {
    private final String domain;
    private final int code;
    private final String message;
    private final Map<Object, Object> userData;

    public SCRATCHError(String domain, int code, String message, Map<Object, Object> userData) {
        this.domain = domain;
        this.code = code;
        this.message = message;
        // Null user data becomes an empty map. The map is wrapped in an unmodifiable view, so
        // callers cannot change it through getUserData, but changes the creator makes to the
        // passed map still show through.
        this.userData = Collections.unmodifiableMap(userData != null ? userData : Collections.emptyMap());
    }

    public SCRATCHError(int code, String message) {
        // The short form has no user data.
        this("", code, message, null);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDomain() {
        return domain;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Map<Object, Object> getUserData() {
        return userData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SCRATCHError error = (SCRATCHError) o;

        // The cheap int comparison comes first. Each of the other fields is compared null-safely,
        // in the same order that hashCode uses them.
        if (code != error.code) {
            return false;
        }
        if (domain != null ? !domain.equals(error.domain) : error.domain != null) {
            return false;
        }
        if (message != null ? !message.equals(error.message) : error.message != null) {
            return false;
        }
        if (userData != null ? !userData.equals(error.userData) : error.userData != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A standard 31-multiplier hash over the same fields equals compares, which keeps the two
        // consistent.
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (userData != null ? userData.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SCRATCHError{" +
            "domain='" + domain + '\'' +
            ", code=" + code +
            ", message='" + message + '\'' +
            ", userData=" + userData +
            '}';
    }
}
