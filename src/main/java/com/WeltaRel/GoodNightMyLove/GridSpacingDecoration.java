/*
 * Pads each cell by half the gap on all sides, so neighbours together leave the full gap and the
 * grid's outer edge gets half.
 */
package com.WeltaRel.GoodNightMyLove;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the given space, in dp, between the cells of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpace;

    public GridSpacingDecoration(Context context, float spaceDp) {
        // For example, 4 dp at density 2 gives round(4 * 2 / 2) = 4 px per side.
        halfSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
