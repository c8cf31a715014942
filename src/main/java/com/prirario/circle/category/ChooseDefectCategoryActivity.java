/*
 * Screen listing defect categories for the inspection it was started with. onCreate reads the
 * Inspection extra, and initialize then sets the layout, binds views, configures the toolbar and
 * starts fetching the selected truck's checklist. The fetch result is delivered on the UI thread
 * queue, where the checklist's categories and the inspection are pushed into the adapter. Until a
 * successful result arrives, the list holds only the adapter's fixed "new category" row, whose tap
 * opens the custom defect screen. The dashboardController field must be injected before initialize
 * runs, because it is read there without a check.
 */
package com.prirario.circle.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.category.adapter.ChooseDefectCategoryAdapter;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.Checklist;
import com.prirario.circle.core.model.DefectCategory;
import com.prirario.circle.core.model.Inspection;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHSynchronousQueue;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;

import java.util.ArrayList;
import java.util.List;

public class ChooseDefectCategoryActivity extends BaseActivity {

  @BindView(R.id.defect_category_recyclerview) RecyclerView defectCategoryRecyclerview;
  /**
   * Intent extra key for the Inspection; the adapter writes the same key as a literal when it
   * starts the custom defect screen.
   */
  private static final String INSPECTION_KEY ="inspectionKey";
  /**
   * Starts empty rather than null, so before the fetch completes the adapter counts just its one
   * fixed row.
   */
  List<DefectCategory> defectCategories = new ArrayList<>();
  private Inspection inspection;

  /**
   * Filled by ChooseDefectCategoryActivity_ItchInjector rather than in this class.
   */
  DashboardController dashboardController;

  private ChooseDefectCategoryAdapter chooseDefectCategoryAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inspection = (Inspection)getIntent().getSerializableExtra(INSPECTION_KEY);
    initialize();
  }

  protected void initialize() {
    setContentView(R.layout.activity_category_defect);
    ButterKnife.bind(this);
    setUpFocusToolbar();

    SCRATCHOperation<Checklist> checklistSCRATCHOperation = dashboardController.viewData().selectedTruck().checklist().fetch();
    // The fetch runs on the synchronous queue, while its finish callback below is delivered on the
    // UI thread queue.
    checklistSCRATCHOperation.setDispatchQueue(SCRATCHSynchronousQueue.getInstance());
    // The callback writes to the adapter, so setUpRecyclerView must have created it before the
    // result is handled.
    checklistSCRATCHOperation.didFinishEvent().subscribe((source, result) -> {
      // On failure nothing changes, and the list keeps showing only the fixed row.
      if(result.isSuccess()) {
        defectCategories = result.getSuccessValue().defectCategories();
        chooseDefectCategoryAdapter.inspection = inspection;
        chooseDefectCategoryAdapter.setData(defectCategories);
      }
    }, UiThreadDispatchQueue.getSharedInstance());
    checklistSCRATCHOperation.start();

    setUpRecyclerView();
  }

  @Override
  protected void setUpFocusToolbar() {
    // The navigation button closes the screen; this method sets the action label but no action for
    // it.
    focusToolbar
        .setTitle(localizedStringSource.get(LocalizedString.DEFECTS_TITLE))
        .setActionLabel(localizedStringSource.get(LocalizedString.GLOBAL_SAVE))
        .showNavigation()
        .setOnClickNavition(v -> finish());
  }

  /**
   * The Inspection is read back in onCreate with getSerializableExtra, so it travels as a
   * serialized copy.
   */
  public static Intent createIntent(final Context context, final Inspection inspection) {
    Intent intent = new Intent(context, ChooseDefectCategoryActivity.class);
    intent.putExtra(INSPECTION_KEY, inspection);
    return intent;
  }

  private void setUpRecyclerView() {
    LinearLayoutManager itemLayoutManager = new LinearLayoutManager(this);
    defectCategoryRecyclerview.setLayoutManager(itemLayoutManager);

    chooseDefectCategoryAdapter = new ChooseDefectCategoryAdapter(this);
    // The "unlisted defect" row can be tapped before the categories arrive, or when they fail to.
    chooseDefectCategoryAdapter.inspection = inspection;
    chooseDefectCategoryAdapter.setData(defectCategories);
    defectCategoryRecyclerview.setAdapter(chooseDefectCategoryAdapter);

  }
}
