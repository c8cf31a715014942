/*
 * Method annotation requesting a not-null check on a result, with an optional code and message
 * keys.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SCRATCHNotNull {
	String code() default "";

	String titleKey() default "";

	String detailsKey() default "";
}
