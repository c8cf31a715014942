/*
 * Method annotation carrying a regular expression and its compile flags for a pattern check, plus
 * an optional code and message keys.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SCRATCHMatches {
	String pattern();
	int flags() default 0;

	String code() default "";

	String titleKey() default "";

	String detailsKey() default "";
}
