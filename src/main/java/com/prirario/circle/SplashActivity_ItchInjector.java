/*
 * Injector for SplashActivity; it declares no fields of its own, so it only hands the instance to
 * BaseActivity's injector from the same scope.
 */
package com.prirario.circle;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class SplashActivity_ItchInjector extends ItchInjector<SplashActivity> {
  public SplashActivity_ItchInjector(ItchScope itchScope) {
    super(itchScope);
  }

  @Override
  public void inject(SplashActivity instance) {


    scope.getInjector(BaseActivity.class).inject(instance);
  }
}
