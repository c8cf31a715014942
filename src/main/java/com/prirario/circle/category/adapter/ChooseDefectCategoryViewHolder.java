package com.prirario.circle.category.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.R;
import com.prirario.circle.databinding.ItemDefectCategoryBinding;

/**
 * Holder for one category row. The row is reached both through data binding, which receives the
 * category model, and through ButterKnife fields, which let the adapter switch which text view is
 * visible.
 */
class ChooseDefectCategoryViewHolder extends RecyclerView.ViewHolder {

  ItemDefectCategoryBinding itemDefectCategoryBinding;
  @BindView(R.id.new_defect_category) TextView newDefectCategory;
  @BindView(R.id.defect_category) TextView defectCategory;

  public ChooseDefectCategoryViewHolder(View itemView) {
    super(itemView);
    // Data binding is attached before ButterKnife, and both work on the same inflated item view.
    itemDefectCategoryBinding = DataBindingUtil.bind(itemView);
    ButterKnife.bind(this,itemView);
  }
}
