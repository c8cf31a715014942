/*
 * Parameter annotation for path variables, together with an Encoding choice that maps either to a
 * SCRATCHUriComponent or to none for raw insertion. CLASS retention keeps the annotation in the
 * class files, but it is not readable through reflection at run time.
 */
package com.dralanor.itch.http;

import com.dralanor.scratch.core.http.SCRATCHUriComponent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter of an HTTP service method that fills a "{name}" variable of the request path.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface ItchPathVariable {
    /**
     * How a path variable's value is encoded before it is put into the path.
     */
    enum Encoding {
        /**
         * The value is inserted as given, so it may add path levels or a query.
         */
        NONE(null),
        /**
         * The value is encoded as one path segment, so '/', '?' and the like are escaped.
         */
        PATH_SEGMENT(SCRATCHUriComponent.PATH_SEGMENT);

        /**
         * Fixed per constant, and NONE is the only constant holding null.
         */
        private final SCRATCHUriComponent uriComponent;

        Encoding(SCRATCHUriComponent uriComponent) {
            this.uriComponent = uriComponent;
        }

        /**
         * Null when the value is not encoded.
         */
        public SCRATCHUriComponent getUriComponent() {
            return uriComponent;
        }
    }
}
