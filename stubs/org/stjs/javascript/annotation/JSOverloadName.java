// Stand-in for an ST-JS (Strongly-Typed JavaScript) annotation that the served org.st-js:shared
// 3.3.0/3.3.2 jars do not hold. It only guides the Java-to-JavaScript translator; on Android nothing
// reads it.
package org.stjs.javascript.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JavaScript name of an overloaded method or constructor, which JavaScript cannot overload (or
 * whose Java name is reserved there).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface JSOverloadName {
    String value();
}
