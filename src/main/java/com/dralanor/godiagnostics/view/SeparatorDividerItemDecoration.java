/*
 * A RecyclerView divider decoration for the given orientation that draws the app's
 * separator_background drawable in place of the default divider.
 */
package com.dralanor.godiagnostics.view;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.dralanor.godiagnostics.R;

public class SeparatorDividerItemDecoration extends DividerItemDecoration {
  public SeparatorDividerItemDecoration(final Context context, int orientation) {
    super(context, orientation);
    setDrawable(context.getResources().getDrawable(R.drawable.separator_background));
  }
}
