/*
 * Connects a ChooseDefectViewHolder's five view fields to the views with matching ids in the row,
 * and clears them again on unbind. Every lookup is required, so a layout lacking any of these ids
 * fails here with a message naming the field.
 */
package com.prirario.circle.defect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirario.circle.R;

public class ChooseDefectViewHolder_ViewBinding implements Unbinder {
    private ChooseDefectViewHolder target;

    public ChooseDefectViewHolder_ViewBinding(ChooseDefectViewHolder target, View source) {
        // Kept so unbind can clear this same holder; a null value also marks that unbind has
        // already run.
        this.target = target;

        target.defectIcon = Utils.findRequiredViewAsType(source, R.id.defectuosity_icon, "field 'defectIcon'", ImageView.class);
        target.defectNumber = Utils.findRequiredViewAsType(source, R.id.defectuosity_number, "field 'defectNumber'", TextView.class);
        target.defectDescription = Utils.findRequiredViewAsType(source, R.id.defectuosity_name, "field 'defectDescription'", TextView.class);
        target.newDefect = Utils.findRequiredViewAsType(source, R.id.new_defect, "field 'newDefect'", TextView.class);
        // No type check here because the holder declares defectContainer as a plain View.
        target.defectContainer = Utils.findRequiredView(source, R.id.defect_container, "field 'defectContainer'");
    }

    @Override
    public void unbind() {
        ChooseDefectViewHolder target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.defectIcon = null;
        target.defectNumber = null;
        target.defectDescription = null;
        target.newDefect = null;
        target.defectContainer = null;
    }
}
