/*
 * Passes when a collection's size lies within min and max, inclusive, and the defaults accept any
 * size. Null passes, and a non-collection throws IllegalStateException. With min 1 and max 3, a
 * list of three passes.
 */
package com.dralanor.scratch.validation;

import java.util.Collection;

public class SCRATCHSizeCheck extends SCRATCHBaseCheck {

	private int min = 0;
	private int max = Integer.MAX_VALUE;

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof Collection)) {
			throw new IllegalStateException("SCRATCHSize check on non Collection value.");
		}

		Collection<?> c = (Collection<?>)value;
		return !(c.size() < min || c.size() > max);
	}

	public void setMin(int min) {
		this.min = min;
	}

	public void setMax(int max) {
		this.max = max;
	}
}
