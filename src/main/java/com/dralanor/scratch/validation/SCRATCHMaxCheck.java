/*
 * Passes when an Integer is at most the bound: with bound 10, the value 10 passes and 11 fails.
 * Null also passes.
 */
package com.dralanor.scratch.validation;

public class SCRATCHMaxCheck extends SCRATCHBaseCheck {

	private int value;

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof Integer)) {
			throw new IllegalStateException("SCRATCHMax check on non Integer value.");
		}

		int i = (Integer) value;
		return !(i > this.value);
	}

	public void setValue(int value) {
		this.value = value;
	}
}
