/*
 * Checks a model and returns the errors found, typed as V.
 */
package com.dralanor.scratch.validation;

import java.util.List;

public interface SCRATCHValidator<T, V extends SCRATCHValidationError> {
	List<V> validate(T model);
}
