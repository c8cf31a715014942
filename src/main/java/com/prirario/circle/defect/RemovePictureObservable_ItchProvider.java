/*
 * Supplies a new RemovePictureObservable on each get call instead of sharing one instance.
 */
package com.prirario.circle.defect;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

public final class RemovePictureObservable_ItchProvider extends ItchNewInstanceProvider<RemovePictureObservable> {
  @Override
  public RemovePictureObservable get() {
    return new RemovePictureObservable();
  }
}
