/*
 * Passes when the whole character sequence matches the compiled pattern. Null passes, and any
 * other type throws IllegalStateException.
 */
package com.dralanor.scratch.validation;

import java.util.regex.Pattern;

public class SCRATCHMatchesCheck extends SCRATCHBaseCheck {

	private String patternString;
	private int flags;
	private Pattern pattern;

	@Override
	public void initialize() {
		// Must run after setPattern and setFlags and before isSatisfied, because pattern stays
		// null until it is compiled here.
		pattern = Pattern.compile(patternString, flags);
	}

	@Override
	public boolean isSatisfied(Object model, Object value) {
		if (value == null) {
			return true;
		} else if (!(value instanceof CharSequence)) {
			throw new IllegalStateException("SCRATCHMatches check on non string value.");
		}

		return pattern.matcher((CharSequence) value).matches();
	}

	public void setPattern(String pattern) {
		this.patternString = pattern;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}
}
