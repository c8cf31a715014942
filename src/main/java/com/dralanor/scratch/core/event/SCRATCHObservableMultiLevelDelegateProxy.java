/*
 * Proxies to one of several layered delegates, choosing the one in the highest occupied slot. Slot
 * 0 holds a behavior subject of the default value. A level whose ordinal is n uses slot n + 1, so
 * any level overrides the default and higher ordinals override lower ones. Setting a level stores
 * a new behavior subject for its value. The slots are then rescanned under a lock, and the winner
 * is handed to the base proxy outside that lock.
 */
package com.dralanor.scratch.core.event;

import com.dralanor.scratch.SCRATCHConfiguration;
import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonArray;
import com.dralanor.scratch.core.json.SCRATCHMutableJsonNode;
import com.dralanor.scratch.java.annotation.FieldsAreNonnullByDefault;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

@FieldsAreNonnullByDefault
@ParametersAreNonnullByDefault
public class SCRATCHObservableMultiLevelDelegateProxy<T> extends SCRATCHObservableDelegateProxy<T> {

  @ParametersAreNonnullByDefault
  public interface Level {
    int ordinal();
  }

  /**
   * Indexed by slot, with length levelOrdinalMax + 1. The array also serves as the lock for every
   * slot change.
   */
  private final SCRATCHObservable<T>[] delegateByLevel;

  public SCRATCHObservableMultiLevelDelegateProxy(int levelOrdinalMax,
                                                  T defaultValue) {
    //noinspection unchecked
    this.delegateByLevel = new SCRATCHObservable[levelOrdinalMax + 1];
    setDelegateForLevelOrdinal(0, SCRATCHObservables.behaviorSubject(defaultValue).setName("default delegate"));
  }

  public void setValueForLevel(Level level, @Nullable T value) {
    // A null value is ignored, so the level's previous slot content stays in place.
    if (value != null) {
      setDelegateForLevel(level, SCRATCHObservables.behaviorSubject(value).setName("delegate Level " + level));
    }
  }

  private void setDelegateForLevel(Level level, SCRATCHObservable<T> delegate) {
    // The shift by one keeps slot 0 for the default. With levelOrdinalMax 3 there are slots 0 to
    // 3, so level ordinals 0 to 2 fit.
    setDelegateForLevelOrdinal(level.ordinal() + 1, delegate);
  }

  private void setDelegateForLevelOrdinal(int currentLevelOrdinal, SCRATCHObservable<T> delegate) {
    Validate.isTrue(currentLevelOrdinal >= 0, "Cannot be negative");
    // For example, with four slots a level ordinal of 3 maps to slot 4 and is rejected here.
    Validate.isTrue(currentLevelOrdinal < delegateByLevel.length, "Current level is higher than the number of level");

    SCRATCHObservable<T> currentDelegate = null;
    synchronized (delegateByLevel) {
      delegateByLevel[currentLevelOrdinal] = delegate;

      // Scans from the top slot down, so the first non-null entry is the highest level that has a
      // value.
      for (int levelOrdinal = delegateByLevel.length - 1; levelOrdinal >= 0; levelOrdinal--) {
        SCRATCHObservable<T> delegateByLevel = this.delegateByLevel[levelOrdinal];
        if (delegateByLevel != null) {
          currentDelegate = delegateByLevel;
          break;
        }
      }
    }

    // Called after leaving the synchronized block, so the base proxy's delegate switch does not
    // run under the slot lock.
    super.setDelegate(currentDelegate);
  }

  @Override
  public void setDelegate(@Nullable SCRATCHObservable<T> delegate) {
    // Direct delegate changes are refused so the slot array stays the only source of the current
    // delegate.
    throw new RuntimeException("Not supported: use setDelegateForLevel instead");
  }

  public void clearValueForLevel(Level level) {
    // Empties the slot under the same lock, so the next rescan in setDelegateForLevelOrdinal
    // passes over it.
    synchronized (delegateByLevel) {
      int currentLevelOrdinal = level.ordinal() + 1;
      delegateByLevel[currentLevelOrdinal] = null;
    }
  }

  @Override
  protected void doDescribe(SCRATCHMutableJsonNode node) {
    node.setString("name", getName());
    node.setInt("levelCount", delegateByLevel.length);

    SCRATCHMutableJsonArray observablesArray = SCRATCHConfiguration.jsonFactory().newMutableJsonArray();
    for (SCRATCHObservable delegateByLevel : delegateByLevel) {
      SCRATCHMutableJsonNode observableNode = SCRATCHConfiguration.jsonFactory().newMutableJsonNode();
      // An empty slot still adds an empty node, keeping array positions equal to slot indices.
      if (delegateByLevel != null) {
        delegateByLevel.doDescribe(observableNode);
      }
      observablesArray.addNode(observableNode);
    }
    node.setJsonArray("delegateByLevel", observablesArray);
    super.doDescribe(node);
  }
}
