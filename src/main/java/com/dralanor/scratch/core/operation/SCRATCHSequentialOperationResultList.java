/*
 * Sequential operation whose final value must be a list of a given item type. It passes no result
 * class to the parent and instead overrides the final check: a null value passes, a non-list
 * fails, and each item's class is tested in order, returning an error for the first mismatch.
 */
package com.dralanor.scratch.core.operation;

import java.util.List;

public class SCRATCHSequentialOperationResultList<T> extends SCRATCHSequentialOperation<List<T>> {
    private final Class<T> successfullResultItemsClass;

    public SCRATCHSequentialOperationResultList(Class<T> successfullResultItemsClass) {
        this(successfullResultItemsClass, null, null);
    }

    public SCRATCHSequentialOperationResultList(Class<T> successfullResultItemsClass, SCRATCHOperationQueue queue, SCRATCHDispatchQueue dispatchQueue) {
        // The list type and its items are checked by the override below, not through the parent's result class
        super(null, queue, dispatchQueue);
        this.successfullResultItemsClass = successfullResultItemsClass;
    }

    @Override
    protected SCRATCHOperationError validateSuccessfullValueExpectedType(Object successfullValue) {
        if (successfullValue == null) {
            return null;
        }

        // Any List implementation passes this test, since isAssignableFrom accepts subclasses.
        if (!List.class.isAssignableFrom(successfullValue.getClass())) {
            return new SCRATCHError(0, "Cannot automatically convert last sequential block result as OperationResult, last dispatched result is not a List");
        }

        // Example: with Number items, [1, 2.5] passes while [1, "a"] fails at index 1 with
        // SCRATCHError code 0; an empty list passes.
        List<?> result = (List<?>) successfullValue;
        int index = 0;
        for (Object resultItem : result) {
            if (!successfullResultItemsClass.isAssignableFrom(resultItem.getClass())) {
                String errorMessage = String.format("Cannot automatically convert last sequential block result as OperationResult, item at index `%d` is not a valid type: %s is not assignable from %s", index, successfullResultItemsClass.getCanonicalName(), resultItem.getClass().getCanonicalName());
                return new SCRATCHError(0, errorMessage);
            }
            index++;
        }

        return null;
    }
}
