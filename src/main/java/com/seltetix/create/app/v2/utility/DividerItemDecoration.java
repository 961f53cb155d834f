/*
 * The RecyclerView first asks getItemOffsets to reserve a gap after each row, then onDraw paints a
 * light-grey rectangle into that gap. Both methods branch on the same orientation value, so the
 * gap and the line always fall on the same side.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A thin line between the rows of a list: under each row for orientation 1 (vertical), right of
 * each row otherwise.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any other value, such as 0, gives vertical lines between columns.
     */
    public static final int VERTICAL_LIST = 1;

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // Density is truncated and kept at least 1, so 2.75 gives 2 px and 0.75 gives 1 px.
        this.thickness = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            // The reserved space below each row is exactly as tall as the line that onDraw paints
            // there.
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the rows attached now are drawn; rows scrolled out of view get their lines when
        // they come back.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL_LIST) {
                // The line spans the width inside the list's horizontal padding and starts at the
                // row's bottom edge.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + thickness, paint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
