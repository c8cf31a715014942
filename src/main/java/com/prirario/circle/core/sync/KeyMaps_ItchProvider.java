/*
 * Builds a new KeyMaps, with empty maps, on every get call.
 */
package com.prirario.circle.core.sync;

import com.dralanor.itch.core.provider.ItchNewInstanceProvider;

public final class KeyMaps_ItchProvider extends ItchNewInstanceProvider<KeyMaps> {
  @Override
  public KeyMaps get() {
    KeyMaps object = new KeyMaps();
    return object;
  }
}
