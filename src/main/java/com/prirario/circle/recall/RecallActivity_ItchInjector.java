/*
 * RecallActivity declares no injected fields of its own, so injection only delegates to the
 * BaseActivity injector, which fills the inherited fields.
 */
package com.prirario.circle.recall;

import com.prirario.circle.BaseActivity;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class RecallActivity_ItchInjector extends ItchInjector<RecallActivity> {

  public RecallActivity_ItchInjector(ItchScope scope) {
    super(scope);
  }

  @Override
  public void inject(RecallActivity target) {
    scope.getInjector(BaseActivity.class).inject(target);
  }

}
