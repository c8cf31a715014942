/*
 * Meta-annotation that, placed on another annotation, names the check class behind it and the code
 * for its errors.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
public @interface SCRATCHValidation {
	Class<? extends SCRATCHCheck> checkClass();

	String code();
}
