/*
 * Method annotation giving inclusive bounds on the element count of a collection result, with an
 * optional code and message keys.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SCRATCHSize {
	int min() default 0;

	int max() default Integer.MAX_VALUE;

	String code() default "";

	String titleKey() default "";

	String detailsKey() default "";
}
