/*
 * Uses SCRATCHStringUtils.isNotBlank for strings. Null passes, and any other type throws
 * IllegalStateException.
 */
package com.dralanor.scratch.validation;

import com.dralanor.scratch.core.SCRATCHStringUtils;

public class SCRATCHNotBlankCheck extends SCRATCHBaseCheck {

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof String)) {
			throw new IllegalStateException("SCRATCHNotBlank check on non string value.");
		}

		return SCRATCHStringUtils.isNotBlank((String)value);
	}
}
