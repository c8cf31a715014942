/*
 * Type annotation, documented and kept in class files but not at runtime, marking a class.
 */
package com.dralanor.scratch.validation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface SCRATCHValidated {
}
