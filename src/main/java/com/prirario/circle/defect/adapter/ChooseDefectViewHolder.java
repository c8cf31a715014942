/*
 * Holds one defect row's views, bound twice over the same item view: a data-binding object that
 * the adapter fills with a Defect, and ButterKnife fields it uses to swap the defect container for
 * the new-defect label.
 */
package com.prirario.circle.defect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemDefectBinding;

class ChooseDefectViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.defectuosity_icon)
    ImageView defectIcon;
    @BindView(R.id.defectuosity_number)
    TextView defectNumber;
    @BindView(R.id.defectuosity_name)
    TextView defectDescription;
    @BindView(R.id.new_defect)
    TextView newDefect;
    @BindView(R.id.defect_container)
    View defectContainer;

    ItemDefectBinding itemDefectBinding;

    public ChooseDefectViewHolder(View itemView) {
        super(itemView);
        // setDefect in ChooseDefectAdapter goes through this binding, so it must be created for
        // every row.
        itemDefectBinding = DataBindingUtil.bind(itemView);

        ButterKnife.bind(this, itemView);

    }
}
