/*
 * Records one failed validation: the annotation type behind it, its code and the property name.
 * The nested Builder wraps a fresh error, sets fields on it in chained calls, and then returns it
 * from build or adds it to a list through addTo. Errors made through validate carry the check
 * result, so addTo skips satisfied ones. Errors made through builder have isSatisfied false and
 * are always added.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.Annotation;
import java.util.List;

public class SCRATCHValidationError {
	public static class Builder<E extends SCRATCHValidationError> {
		protected E error;
		private boolean isSatisfied;

		protected Builder(E error) {
			this.error = error;
		}

		protected Builder(E error, boolean isSatisfied) {
			this.error = error;
			this.isSatisfied = isSatisfied;
		}

		public Builder<E> validationClass(Class<? extends Annotation> validationClass) {
			error.validationClass = validationClass;
			return this;
		}

		public Builder<E> code(String code) {
			error.code = code;
			return this;
		}

		public Builder<E> propertyName(String propertyName) {
			error.propertyName = propertyName;
			return this;
		}

		/**
		 * The same object is added that build returns, so setter calls made after addTo still show
		 * in the list.
		 */
		public void addTo(List<E> list) {
			if (!isSatisfied) {
				list.add(error);
			}
		}

		public E build() {
			return error;
		}
	}

	protected Class<? extends Annotation> validationClass;
	protected String code;
	protected String propertyName;

	public SCRATCHValidationError() {
	}

	public SCRATCHValidationError(Class<? extends Annotation> validationClass, String code, String propertyName) {
		super();
		this.validationClass = validationClass;
		this.code = code;
		this.propertyName = propertyName;
	}

	public static Builder<SCRATCHValidationError> builder() {
		return new Builder<SCRATCHValidationError>(new SCRATCHValidationError());
	}

	public static Builder<SCRATCHValidationError> validate(boolean isSatisfied) {
		return new Builder<SCRATCHValidationError>(new SCRATCHValidationError(), isSatisfied);
	}

	public String getCode() {
		return code;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Class<? extends Annotation> getValidationClass() {
		return validationClass;
	}
}
