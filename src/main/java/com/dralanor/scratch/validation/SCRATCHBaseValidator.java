/*
 * Chooses message keys for validation errors: a non-empty key set on the check is used as is,
 * otherwise one is composed from model, property, check code and a suffix.
 */
package com.dralanor.scratch.validation;

import com.dralanor.scratch.core.SCRATCHStringUtils;

public abstract class SCRATCHBaseValidator<T, V extends SCRATCHValidationError> implements SCRATCHValidator<T, V> {
	protected String getTitleKey(SCRATCHCheck check, String modelName, String propertyName) {
		return getKey(check, check.getTitleKey(), modelName, propertyName, "title");
	}

	protected String getDetailsKey(SCRATCHCheck check, String modelName, String propertyName) {
		return getKey(check, check.getDetailsKey(), modelName, propertyName, "details");
	}

	private String getKey(SCRATCHCheck check, String key, String modelName, String propertyName, String type) {
		if (!SCRATCHStringUtils.isNullOrEmpty(key)) {
			return key;
		} else {
			// For example, model "user", property "email", code "notBlank" and type "title" give
			// "user.email.notBlank.title".
			return modelName + "." + propertyName + "." + check.getCode() + "." + type;
		}
	}
}
