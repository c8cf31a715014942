/*
 * Shifts every photo after the first 4dp to the left, so neighbouring items overlap slightly.
 */
package com.prirario.circle.defect;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PhotoDefectItemDecorator extends RecyclerView.ItemDecoration {
    private Activity activity;

    public PhotoDefectItemDecorator(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        if (position != 0) {
            // Converts 4dp to pixels for the screen density: at density 2.0 margin is 8, and the
            // left offset becomes -8.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, activity.getResources().getDisplayMetrics());
            outRect.set(-margin, 0, 0, 0);
        }
    }
}
