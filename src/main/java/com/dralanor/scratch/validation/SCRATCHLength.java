/*
 * Method annotation, kept in class files but not at runtime, giving inclusive length bounds and an
 * optional code and message keys for a string check.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SCRATCHLength {
	int min() default 0;

	int max() default Integer.MAX_VALUE;

	String code() default "";

	String titleKey() default "";

	String detailsKey() default "";
}
