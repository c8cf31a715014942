/*
 * Describes one error in a result; the domain says which code table the code belongs to.
 */
package com.dralanor.scratch.core.operation;

import java.util.Map;

/**
 * An error reported by an operation: a domain, a code within that domain, a message and optional
 * user data.
 */
public interface SCRATCHOperationError {
    int getCode();

    String getDomain();

    String getMessage();

    Map<Object, Object> getUserData();
}
