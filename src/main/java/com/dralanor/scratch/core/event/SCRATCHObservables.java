/*
 * Static factories for common observables: behavior subjects, fixed-value singles, pre-failed
 * singles, timer-driven integer sequences, and shared empty and never-ending instances. The
 * interval and timer variants build an interval observable from a time selector and the timer
 * factory in the global configuration. The empty and never instances are single shared objects,
 * cast to whatever element type the caller asks for.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.date.SCRATCHDuration;
import com.dralanor.scratch.core.operation.SCRATCHNoContent;
import com.dralanor.scratch.core.operation.SCRATCHOperationError;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class SCRATCHObservables {
  private SCRATCHObservables() {
  }

  /**
   * Shared across all element types, which works only because it never carries a value.
   */
  @SuppressWarnings("unchecked")
  private static final SCRATCHObservable EMPTY_OBSERVABLE;

  static {
    // The subject is created without a value, so completion is the only thing it will ever
    // deliver.
    SCRATCHBehaviorSubject<?> emptyBehaviorSubject = behaviorSubject();

    // Completed right away, so subscribers only receive the completion
    emptyBehaviorSubject.dispatchOnCompleted();
    EMPTY_OBSERVABLE = emptyBehaviorSubject;
  }

  @SuppressWarnings("unchecked")
  private static final SCRATCHObservable NEVER_OBSERVABLE = SCRATCHObservables.behaviorSubject();

  @Nonnull
  public static <T> SCRATCHBehaviorSubject<T> behaviorSubject() {
    return new SCRATCHBehaviorSubject<>();
  }

  @Nonnull
  public static <T> SCRATCHBehaviorSubject<T> behaviorSubject(T value) {
    return new SCRATCHBehaviorSubject<>(value);
  }

  @Nonnull
  public static <T> SCRATCHObservable.SCRATCHSingle<T> just(T value) {
    // Each call creates a new instance, and the constructor rejects a null value.
    return SCRATCHSingleValueObservable.from(value);
  }

  @Nonnull
  public static SCRATCHObservable.SCRATCHSingle<Boolean> justTrue() {
    // Returns a shared constant rather than allocating a new single on each call.
    return SCRATCHSingleValueObservable.TRUE;
  }

  @Nonnull
  public static SCRATCHObservable.SCRATCHSingle<Boolean> justFalse() {
    return SCRATCHSingleValueObservable.FALSE;
  }

  @Nonnull
  public static SCRATCHObservable.SCRATCHSingle<String> justEmptyString() {
    return SCRATCHSingleValueObservable.EMPTY_STRING;
  }

  @Nonnull
  public static SCRATCHObservable.SCRATCHSingle<SCRATCHNoContent> justNoContent() {
    return SCRATCHSingleValueObservable.NO_CONTENT;
  }

  @Nonnull
  public static <T> SCRATCHObservable.SCRATCHSingle<SCRATCHOptional<T>> justOptional(@Nullable T value) {
    // Unlike just, a null value is accepted here and becomes an empty optional.
    return just(SCRATCHOptional.ofNullable(value));
  }

  @Nonnull
  public static <T> SCRATCHObservable.SCRATCHSingle<SCRATCHOptional<T>> justEmptyOptional() {
    return just(SCRATCHOptional.<T>empty());
  }

  @Nonnull
  public static <T> SCRATCHObservable.SCRATCHSingle<T> error(SCRATCHOperationError error) {
    SCRATCHBehaviorSubject<T> behaviorSubject = behaviorSubject();
    // The error is dispatched before first() is taken, so the returned single is already failed
    // when the caller receives it.
    behaviorSubject.dispatchOnError(error);
    return behaviorSubject.first();
  }


  @Nonnull
  public static SCRATCHObservable<Integer> interval(SCRATCHDuration intervalDuration) {
    // One duration serves as both initial delay and period. With five seconds, the first tick
    // comes after five seconds and then one every five seconds.
    return new SCRATCHIntervalObservable(
        SCRATCHIntervalObservable.SimpleTimeSelector.configure()
            .initialDelay(intervalDuration)
            .period(intervalDuration)
            .build(),
        SCRATCHConfiguration.timerFactory()
    );
  }

  @Nonnull
  public static SCRATCHObservable<Integer> interval(SCRATCHDuration initialDelay, SCRATCHDuration period) {
    return new SCRATCHIntervalObservable(
        SCRATCHIntervalObservable.SimpleTimeSelector.configure()
            .initialDelay(initialDelay)
            .period(period)
            .build(),
        SCRATCHConfiguration.timerFactory()
    );
  }

  @Nonnull
  public static SCRATCHObservable<Integer> intervalWithTimeSelector(SCRATCHFunction<Integer, SCRATCHDuration> timeSelector) {
    // The selector supplies a duration for each integer it is given, so the spacing between ticks
    // can vary.
    return new SCRATCHIntervalObservable(timeSelector, SCRATCHConfiguration.timerFactory());
  }

  @Nonnull
  public static SCRATCHObservable.SCRATCHSingle<Integer> timer(SCRATCHDuration intervalDuration) {
    // Built like interval, but first() keeps only the first tick, so it emits once after the
    // delay.
    return new SCRATCHIntervalObservable(
        SCRATCHIntervalObservable.SimpleTimeSelector.configure()
            .initialDelay(intervalDuration)
            .period(intervalDuration)
            .build(),
        SCRATCHConfiguration.timerFactory()
    )
        .first();
  }


  @Nonnull
  public static <T> SCRATCHObservable<T> empty() {
    //noinspection unchecked
    return EMPTY_OBSERVABLE;
  }

  @Nonnull
  public static <T> SCRATCHObservable<T> never() {
    //noinspection unchecked
    return NEVER_OBSERVABLE;
  }
}
