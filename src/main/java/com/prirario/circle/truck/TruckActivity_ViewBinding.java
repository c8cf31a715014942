/*
 * Binds a TruckActivity's searchView field on top of the base search screen's bindings, and clears
 * it on unbind.
 */
package com.prirario.circle.truck;

import android.view.View;
import android.widget.SearchView;

import butterknife.internal.Utils;

import com.prirario.circle.BaseSearchActivity_ViewBinding;
import com.prirario.circle.R;

public class TruckActivity_ViewBinding extends BaseSearchActivity_ViewBinding {
  private TruckActivity target;

  public TruckActivity_ViewBinding(TruckActivity target) {
    // With no source given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public TruckActivity_ViewBinding(TruckActivity target, View source) {
    super(target, source);

    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    TruckActivity target = this.target;
    // Clears this class's field first, then lets the base clear its own. A second unbind throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;

    super.unbind();
  }
}
