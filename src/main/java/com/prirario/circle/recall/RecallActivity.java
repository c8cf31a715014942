/*
 * Shows a list screen: a vertically laid-out RecyclerView filled by RecallAdapter with separators
 * between rows, under a toolbar titled with the localized reminder title whose navigation button
 * finishes the activity.
 */
package com.prirario.circle.recall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirario.circle.BaseActivity;
import com.prirario.circle.R;
import com.prirario.circle.core.LocalizedString;
import com.prirario.circle.recall.adapter.RecallAdapter;
import com.prirario.circle.view.SeparatorDividerItemDecoration;

public class RecallActivity extends BaseActivity {

  @BindView(R.id.recall_recyclerview) RecyclerView recallRecyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  protected void initialize() {
    // The views must be bound before setUpRecyclerView, which reads recallRecyclerView;
    // focusToolbar and localizedStringSource are not declared here and come from BaseActivity.
    setContentView(R.layout.activity_reminder);
    ButterKnife.bind(this);
    setUpRecyclerView();
    setUpFocusToolbar();
  }

  @Override
  protected void setUpFocusToolbar() {
    focusToolbar.setTitle(localizedStringSource.get(LocalizedString.REMINDER_TITLE))
      .showNavigation()
      .setOnClickNavition(v -> finish());
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, RecallActivity.class);
  }

  private void setUpRecyclerView(){
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    recallRecyclerView.setLayoutManager(linearLayoutManager);
    recallRecyclerView.setAdapter(new RecallAdapter());
    // The divider takes its orientation from the layout manager, vertical by default, so
    // separators run between rows.
    recallRecyclerView.addItemDecoration(new SeparatorDividerItemDecoration(recallRecyclerView.getContext(),
      linearLayoutManager.getOrientation()));
  }
}
