/*
 * Immutable holder of a value that may be absent, with null meaning absent. Absence is normally
 * the single shared EMPTY instance. Equality and hash codes depend only on the held value.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import java.util.NoSuchElementException;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHOptional<T> {

  /**
   * One instance cast to every element type, as it holds nothing.
   */
  private final static SCRATCHOptional<Object> EMPTY = new SCRATCHOptional<>(null);

  @Nullable
  private final T value;

  private SCRATCHOptional(@Nullable T value) {
    this.value = value;
  }

  @Nonnull
  public static <T> SCRATCHOptional<T> ofNullable(@Nullable T value) {
    //noinspection unchecked
    return value == null ? (SCRATCHOptional<T>) EMPTY : new SCRATCHOptional<>(value);
  }


  @Nonnull
  public <R> SCRATCHOptional<R> map(SCRATCHFunction<T, R> function) {
    //noinspection unchecked
    return value != null ? new SCRATCHOptional<>(function.apply(value)) : (SCRATCHOptional<R>) EMPTY;
  }

  @Nonnull
  public T get() {
    if (value == null) {
      // Throws NoSuchElementException on an empty holder rather than returning null.
      throw new NoSuchElementException();
    }
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Uses getClass rather than instanceof, so a subclass instance never equals a base instance.
    if (o == null || getClass() != o.getClass()) return false;

    SCRATCHOptional<?> that = (SCRATCHOptional<?>) o;

    return value != null ? value.equals(that.value) : that.value == null;
  }

  @Override
  public int hashCode() {
    return value != null ? value.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "SCRATCHOptional{" +
        "value=" + value +
        '}';
  }

  @Nonnull
  public static <T> SCRATCHOptional<T> empty() {
    //noinspection unchecked
    return (SCRATCHOptional<T>) EMPTY;
  }

  public boolean isPresent() {
    return value != null;
  }

  @CheckForNull
  public T orElse(@Nullable T other) {
    // Returns other when empty, which may itself be null.
    return value != null ? value : other;
  }
}
