/*
 * Finds the recall_time view in a row and assigns it to a RecallViewHolder, and can clear that
 * field again later.
 */
package com.prirario.circle.recall.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class RecallViewHolder_ViewBinding implements Unbinder {
  private RecallViewHolder target;

  public RecallViewHolder_ViewBinding(RecallViewHolder target, View source) {
    this.target = target;

    target.recallTime = Utils.findRequiredViewAsType(source, R.id.recall_time, "field 'recallTime'", TextView.class);
  }

  @Override
  public void unbind() {
    RecallViewHolder target = this.target;
    // The target is nulled after the first unbind, so any later call throws here and does not
    // clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recallTime = null;
  }
}
