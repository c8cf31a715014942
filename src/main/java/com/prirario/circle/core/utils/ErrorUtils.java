/*
 * Static lookups that scan a list and return the first matching entry, or null when the list is
 * null or nothing matches.
 */
package com.prirario.circle.core.utils;

import com.dralanor.scratch.core.SCRATCHCollectionUtils;
import com.dralanor.scratch.core.SCRATCHObjectUtils;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import java.util.List;

public class ErrorUtils {
    public static SCRATCHOperationError findErrorWithCode(List<SCRATCHOperationError> errors, int code) {
        if (errors == null) {
            return null;
        }

        for (SCRATCHOperationError error : errors) {
            if (error.getCode() == code) {
                return error;
            }
        }
        return null;
    }

    /**
     * Returns the list entry equal to messageKey, so the result works as a membership check. An
     * empty list returns null without scanning.
     */
    public static String findErrorMessage(List<String> errors, String messageKey) {
        if (SCRATCHCollectionUtils.isNullOrEmpty(errors)) {
            return null;
        }

        for (String error : errors) {
            if (SCRATCHObjectUtils.nullSafeObjectEquals(error, messageKey)) {
                return error;
            }
        }
        return null;
    }
}
