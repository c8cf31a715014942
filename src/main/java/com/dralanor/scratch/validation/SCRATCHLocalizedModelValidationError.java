/*
 * Extends the model validation error with title and details keys typed as LocalizedStringKey. The
 * full constructor wraps plain strings in a private key type, while the Builder sets already-built
 * keys on the error it wraps. The static factories mirror the parent's: an error from
 * builderLocalized is always added by addTo, and one from validateLocalized is added only when the
 * given result is false.
 */
package com.dralanor.scratch.validation;

import com.dralanor.circumflex.LocalizedStringKey;
import com.dralanor.scratch.model.SCRATCHModelProperty;

import java.lang.annotation.Annotation;

public class SCRATCHLocalizedModelValidationError extends SCRATCHModelValidationError {
	protected LocalizedStringKey titleKey;
	protected LocalizedStringKey detailsKey;

	public static class Builder<E extends SCRATCHLocalizedModelValidationError> extends SCRATCHModelValidationError.Builder<E> {
		protected Builder(E error) {
			super(error);
		}

		protected Builder(E error, boolean isSatisfied) {
			super(error, isSatisfied);
		}

		public Builder<E> titleKey(LocalizedStringKey titleKey) {
			((SCRATCHLocalizedModelValidationError) error).titleKey = titleKey;
			return this;
		}

		public Builder<E> detailsKey(LocalizedStringKey detailsKey) {
			((SCRATCHLocalizedModelValidationError) error).detailsKey = detailsKey;
			return this;
		}
	}

	/**
	 * Plain holder whose key() returns the string it was built with, null included.
	 */
	private static class LocalizedStringKeyImpl implements LocalizedStringKey {
		private final String key;

		public LocalizedStringKeyImpl(String key) {
			this.key = key;
		}

		@Override
		public String key() {
			return key;
		}
	}

	public SCRATCHLocalizedModelValidationError() {
		super();
	}

	public SCRATCHLocalizedModelValidationError(Class<? extends Annotation> validationClass, String code, String propertyName, SCRATCHModelProperty<?> property, String titleKey, String detailsKey) {
		super(validationClass, code, propertyName, property);
		// A null titleKey or detailsKey argument still yields a non-null key object, and its key()
		// then returns null.
		this.titleKey = new LocalizedStringKeyImpl(titleKey);
		this.detailsKey = new LocalizedStringKeyImpl(detailsKey);
	}

	public static Builder<SCRATCHLocalizedModelValidationError> builderLocalized() {
		return new Builder<SCRATCHLocalizedModelValidationError>(new SCRATCHLocalizedModelValidationError());
	}

	public static Builder<SCRATCHLocalizedModelValidationError> validateLocalized(boolean isSatisfied) {
		return new Builder<SCRATCHLocalizedModelValidationError>(new SCRATCHLocalizedModelValidationError(), isSatisfied);
	}

	public LocalizedStringKey getDetailsKey() {
		return detailsKey;
	}

	public LocalizedStringKey getTitleKey() {
		return titleKey;
	}
}
