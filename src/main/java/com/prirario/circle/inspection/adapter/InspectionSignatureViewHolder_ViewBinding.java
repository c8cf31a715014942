/*
 * Assigns the signature row's required image view to the holder's field, throwing if the layout
 * lacks it, and sets the field back to null on unbind.
 */
package com.prirario.circle.inspection.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class InspectionSignatureViewHolder_ViewBinding implements Unbinder {
  private InspectionSignatureViewHolder target;

  @UiThread
  public InspectionSignatureViewHolder_ViewBinding(InspectionSignatureViewHolder target,
      View source) {
    this.target = target;

    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", ImageView.class);
  }

  @Override
  public void unbind() {
    InspectionSignatureViewHolder target = this.target;
    // Unbind may run only once, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signature = null;
  }
}
