/*
 * Passes when a string's length lies within min and max, both inclusive. Null passes, and a
 * non-string value throws IllegalStateException. With min 2 and max 4, "abc" passes and "abcde"
 * fails.
 */
package com.dralanor.scratch.validation;

public class SCRATCHLengthCheck extends SCRATCHBaseCheck {

	private int min = 0;
	private int max = Integer.MAX_VALUE;

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof String)) {
			throw new IllegalStateException("SCRATCHLength check on non String value.");
		}

		String s = (String) value;
		return !(s.length() < min || s.length() > max);
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
