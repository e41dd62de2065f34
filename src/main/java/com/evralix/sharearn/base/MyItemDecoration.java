/*
 * Gives every RecyclerView cell the same spacing on all four sides.
 */
package com.evralix.sharearn.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space (in dp) around every cell of a grid.
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public MyItemDecoration(Context context, int spaceDp) {
        // Converted to pixels by truncation. Because every cell pads all four sides, neighbours
        // end up twice the space apart: 4 dp at density 3 gives 12 px per side, so 24 px between
        // cells.
        mSpace = (int) (spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
