/*
 * Adds the model property concerned to the base validation error. Fields are filled either by the
 * four-argument constructor or by the Builder. The Builder sets fields directly on the error it
 * wraps and returns itself, so calls chain. An error from builderModel is always added by addTo,
 * while one from validateModel is added only when the given result is false.
 */
package com.dralanor.scratch.validation;

import com.dralanor.scratch.model.SCRATCHModelProperty;

import java.lang.annotation.Annotation;

public class SCRATCHModelValidationError extends SCRATCHValidationError {
	public static class Builder<E extends SCRATCHModelValidationError> extends SCRATCHValidationError.Builder<E> {
		protected Builder(E error) {
			super(error);
		}

		protected Builder(E error, boolean isSatisfied) {
			super(error, isSatisfied);
		}

		public Builder<E> property(SCRATCHModelProperty<?> property) {
			((SCRATCHModelValidationError)error).property = property;
			return this;
		}
	}

	protected SCRATCHModelProperty<?> property;

	public SCRATCHModelValidationError() {
		super();
	}

	public SCRATCHModelValidationError(Class<? extends Annotation> validationClass, String code, String propertyName, SCRATCHModelProperty<?> property) {
		super(validationClass, code, propertyName);
		this.property = property;
	}

	public static Builder<SCRATCHModelValidationError> builderModel() {
		return new Builder<SCRATCHModelValidationError>(new SCRATCHModelValidationError());
	}

	public static Builder<SCRATCHModelValidationError> validateModel(boolean isSatisfied) {
		return new Builder<SCRATCHModelValidationError>(new SCRATCHModelValidationError(), isSatisfied);
	}

	public SCRATCHModelProperty<?> getProperty() {
		return property;
	}
}
