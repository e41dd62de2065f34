/*
 * Reserves a fixed gap after each list item along the list's direction and, when a colour is
 * given, paints that gap.
 */
package com.evralix.sharearn.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap between the items of a list: below each item for a VERTICAL list, to the right of each item
 * for a HORIZONTAL one. The size is in dp; a colour of 0 leaves the gap transparent.
 */
public class Divider1 extends RecyclerView.ItemDecoration {

    private int orientation;
    private int dividerSize;
    private Paint paint;

    public Divider1(Context context, int orientation, int dividerSizeDp, int dividerColor) {
        this.orientation = orientation;
        // dp are converted to pixels rounded to the nearest whole pixel: 1 dp at density 1.5 gives
        // 1.5 + 0.5 = 2 px, and 0.5 dp gives 1 px.
        this.dividerSize = (int) (dividerSizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        // Without a paint, onDraw returns early while getItemOffsets still reserves the gap.
        if (dividerColor != 0) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(dividerColor);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than LinearLayoutManager.VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The bar starts past the child's bottom margin and spans the list's inner width,
                // between its left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // In a horizontal list the bar starts past the right margin and spans the inner
                // height between the top and bottom padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
