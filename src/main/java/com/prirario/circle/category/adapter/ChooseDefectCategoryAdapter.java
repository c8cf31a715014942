/*
 * RecyclerView adapter for the category list. Position 0 is always a fixed "new category" row, and
 * category i sits at position i + 1, so positions are shifted by DEFAULT_COUNT_SIZE when reading
 * the list. Click listeners are attached once per holder in onCreateViewHolder. Category rows open
 * ChooseDefectActivity for the tapped category, and the fixed row opens CustomDefectActivity for
 * the current inspection. The owner must set the public inspection field before rows are tapped,
 * since both click paths pass it on.
 */
package com.prirario.circle.category.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.prirario.circle.R;
import com.prirario.circle.core.model.DefectCategory;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.defect.ChooseDefectActivity;
import com.prirario.circle.defect.CustomDefectActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ChooseDefectCategoryAdapter
    extends RecyclerView.Adapter<ChooseDefectCategoryViewHolder>{

  /**
   * Number of fixed rows ahead of the categories; it is subtracted from a position to get a list
   * index.
   */
  private final int DEFAULT_COUNT_SIZE = 1;
  private List<DefectCategory> defectCategories;
  private Activity activity;
  public Inspection inspection;

  public ChooseDefectCategoryAdapter(Activity activity) {
    this.activity = activity;
  }

  @Override
  public ChooseDefectCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflatedView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_defect_category, parent, false);
    ChooseDefectCategoryViewHolder viewHolder = new ChooseDefectCategoryViewHolder(inflatedView);

    if(viewType != ViewTypes.NEW_CATEGORY) {
      inflatedView.setOnClickListener(v -> {
        // A holder that is being removed has no position, and the tap is then ignored instead of
        // indexing with a bad value.
        if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent intent =
            ChooseDefectActivity.createIntent(activity, inspection, defectCategories.get(viewHolder.getAdapterPosition() - DEFAULT_COUNT_SIZE));
        activity.startActivity(intent);
      });
    } else {
      inflatedView.setOnClickListener(v -> {
        Intent intent = CustomDefectActivity.createIntent(activity);
        // The extras go in as literal keys, and the inspection is whatever the field holds at tap
        // time.
        intent.putExtra("inspectionKey", inspection);
        intent.putExtra("COMMENT_MODE", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_up_activity, R.anim.no_change_activity);
      });
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(ChooseDefectCategoryViewHolder viewHolder, int position) {
    // Category holders never come through the fixed-row branch, because RecyclerView recycles
    // holders only within the same view type, so the hidden state is never reset.
    if(getItemViewType(position) == ViewTypes.NEW_CATEGORY) {
      viewHolder.newDefectCategory.setVisibility(View.VISIBLE);
      viewHolder.defectCategory.setVisibility(View.GONE);
    } else {
      viewHolder.itemDefectCategoryBinding.setDefectCategoryModel(defectCategories.get(position - DEFAULT_COUNT_SIZE));
    }
  }

  @Override
  public int getItemCount() {
    // A null list still shows the fixed row, e.g. null gives 1 and four categories give 5.
    return defectCategories != null ? defectCategories.size() + DEFAULT_COUNT_SIZE : DEFAULT_COUNT_SIZE;
  }

  /**
   * Keeps a reference to the caller's list and redraws every row.
   */
  public void setData(final List defectCategories) {
    this.defectCategories = defectCategories;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Position 0 happens to equal the NEW_CATEGORY constant, so only the first row takes that
    // type.
    switch (position) {
      case ViewTypes.NEW_CATEGORY:
        return ViewTypes.NEW_CATEGORY;
    }
    return ViewTypes.CATEGORY;
  }

  /**
   * Source retention only lets tools check that view type ints come from these constants.
   */
  @IntDef({
      ViewTypes.NEW_CATEGORY,
      ChooseDefectCategoryAdapter.ViewTypes.CATEGORY
  })
  @Retention(RetentionPolicy.SOURCE)
  public @interface ViewTypes {
    int NEW_CATEGORY = 0;
    int CATEGORY = 1;
  }
}
