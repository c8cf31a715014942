/*
 * Holds one defect row: its data-binding object and the three thumbnail views, gathered into a
 * list so the adapter can loop over them by index.
 */
package com.prirario.circle.inspection.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemDefectInspectionBinding;

import java.util.Arrays;
import java.util.List;

class InspectionDefectViewHolder extends RecyclerView.ViewHolder {
    ItemDefectInspectionBinding itemDefectInspectionBinding;

    @BindView(R.id.defect_image1) ImageView defectImage1;
    @BindView(R.id.defect_image2) ImageView defectImage2;
    @BindView(R.id.defect_image3) ImageView defectImage3;

    final List<ImageView> defectImages;

    InspectionDefectViewHolder(View view) {
        super(view);
        itemDefectInspectionBinding = DataBindingUtil.bind(view);
        ButterKnife.bind(this, view);
        // Built only after ButterKnife.bind has filled the three fields; built any earlier, the
        // list would hold nulls.
        defectImages = Arrays.asList(
                defectImage1,
                defectImage2,
                defectImage3
        );
    }
}
