// Stand-in for an ST-JS (Strongly-Typed JavaScript) annotation that the served org.st-js:shared
// 3.3.0/3.3.2 jars do not hold. It only marks code for the Java-to-JavaScript translator; on Android
// nothing reads it.
package org.stjs.javascript.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose JavaScript translation is an empty shell: the type exists there, its Java
 * body does not.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmptyClassShell {
}
