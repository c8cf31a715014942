/*
 * Passes for any non-null value, whatever its type.
 */
package com.dralanor.scratch.validation;

public class SCRATCHNotNullCheck extends SCRATCHBaseCheck {

	@Override
	public boolean isSatisfied(Object model, Object value) {
		return value != null;
	}
}
