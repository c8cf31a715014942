/*
 * RecyclerView divider for the given orientation that draws the separator_background drawable in
 * place of the theme's default divider.
 */
package com.prirario.circle.view;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.prirario.circle.R;

public class SeparatorDividerItemDecoration extends DividerItemDecoration {

    public SeparatorDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        setDrawable(context.getResources().getDrawable(R.drawable.separator_background));
    }

}
