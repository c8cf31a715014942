package com.dralanor.scratch.java.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierDefault;

/**
 * Declares that the fields of the annotated type (or of every type in the annotated package) are
 * {@link Nonnull} unless annotated otherwise, the field counterpart of
 * {@link javax.annotation.ParametersAreNonnullByDefault}.
 */
@Documented
@Nonnull
@TypeQualifierDefault(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldsAreNonnullByDefault {
}
