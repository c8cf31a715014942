/*
 * Passes when an Integer is at least the bound: with bound 5, the value 5 passes and 4 fails. Null
 * also passes.
 */
package com.dralanor.scratch.validation;

public class SCRATCHMinCheck extends SCRATCHBaseCheck {

	private int value;

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof Integer)) {
			throw new IllegalStateException("SCRATCHMin check on non Integer value.");
		}

		int i = (Integer) value;
		return !(i < this.value);
	}

	public void setValue(int value) {
		this.value = value;
	}
}
