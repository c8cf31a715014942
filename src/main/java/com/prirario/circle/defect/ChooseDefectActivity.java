/*
 * Shows the defects of one category as a vertical list so the user can pick one for an inspection.
 * createIntent packs the inspection and category as serializable extras, and onCreate reads them
 * back and takes the category's defects. It then builds the layout, toolbar and list in that
 * order. The adapter receives the inspection and category along with the defect list.
 */
package com.prirario.circle.defect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.dashboard.DashboardController;
import com.prirario.circle.core.model.Defect;
import com.prirario.circle.core.model.DefectCategory;
import com.prirario.circle.core.model.Inspection;
import com.prirario.circle.defect.adapter.ChooseDefectAdapter;
import com.prirario.circle.view.SeparatorDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseDefectActivity extends BaseActivity {
    private static final String INSPECTION_KEY = "inspectionKey";
    private static final String DEFECT_CATEGORY_KEY = "defectCategoryKey";
    /**
     * Filled from the injection scope by ChooseDefectActivity_ItchInjector.
     */
    DashboardController dashboardController;
    @BindView(R.id.add_defect_recyclerview)
    RecyclerView addDefectuosityrecyclerView;
    /**
     * Starts empty, so with no category in the intent the adapter gets an empty list rather than
     * null.
     */
    private List<Defect> defects = new ArrayList<>();
    private Inspection inspection;
    private DefectCategory defectCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inspection = (Inspection) getIntent().getSerializableExtra(INSPECTION_KEY);
        defectCategory = (DefectCategory) getIntent().getSerializableExtra(DEFECT_CATEGORY_KEY);
        if (defectCategory != null) {
            defects = defectCategory.defects();
        }
        initialize();
    }

    /**
     * setContentView must run before ButterKnife.bind, and binding before the list setup, because
     * addDefectuosityrecyclerView is only set once binding has run.
     */
    protected void initialize() {
        setContentView(R.layout.activity_choose_defect);
        ButterKnife.bind(this);
        setUpFocusToolbar();
        setUpRecyclerView();
    }

    @Override
    protected void setUpFocusToolbar() {
        // Requires a category in the intent, since the title is that category's name.
        focusToolbar.setTitle(defectCategory.name().value());
        focusToolbar.showNavigation().setOnClickNavition(v -> ChooseDefectActivity.this.finish());
    }

    /**
     * Both values go in as Serializable extras under the same keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, Inspection inspection, DefectCategory defectCategory) {
        Intent intent = new Intent(context, ChooseDefectActivity.class);
        intent.putExtra(INSPECTION_KEY, inspection);
        intent.putExtra(DEFECT_CATEGORY_KEY, defectCategory);
        return intent;
    }

    private void setUpRecyclerView() {
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ChooseDefectActivity.this.addDefectuosityrecyclerView.setLayoutManager(layoutManager);
        ChooseDefectAdapter adapter = new ChooseDefectAdapter(this);
        adapter.inspection = inspection;
        adapter.defectCategory = defectCategory;
        adapter.setData(defects);
        ChooseDefectActivity.this.addDefectuosityrecyclerView.setAdapter(adapter);

        // A LinearLayoutManager built from a context alone is vertical, so passing its orientation
        // makes the separators run between rows.
        addDefectuosityrecyclerView.addItemDecoration(new SeparatorDividerItemDecoration(
                addDefectuosityrecyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation()));
    }
}
