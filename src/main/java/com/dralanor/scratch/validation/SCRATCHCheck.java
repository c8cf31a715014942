/*
 * A validation rule that tests one value of a model.
 */
package com.dralanor.scratch.validation;

public interface SCRATCHCheck {
	void initialize();

	boolean isSatisfied(Object model, Object value);

	String getDetailsKey();

	String getTitleKey();

	String getCode();
}
