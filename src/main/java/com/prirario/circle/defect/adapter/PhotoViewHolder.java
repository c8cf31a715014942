/*
 * Holds one photo tile's views, the thumbnail, its close button and the add-photo placeholder,
 * which PhotoAdapter shows or hides per row; a data-binding object is attached to the same item
 * view.
 */
package com.prirario.circle.defect.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemPhotoBinding;

class PhotoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.defect_image)
    ImageView defectImage;

    @BindView(R.id.close)
    View close;

    @BindView(R.id.placeholder)
    View placeholder;

    ItemPhotoBinding itemPhotoBinding;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        itemPhotoBinding = DataBindingUtil.bind(itemView);
        ButterKnife.bind(this, itemView);
    }
}
