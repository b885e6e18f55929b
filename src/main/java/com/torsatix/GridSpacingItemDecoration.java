/*
 * Item decoration for a RecyclerView laid out by a GridLayoutManager: it converts the dp spacing
 * to pixels once and splits it between neighbouring cells by column.
 */
package com.torsatix;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given number of dp between the cells of a grid, none at its outer edges.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int spacing;

	public GridSpacingItemDecoration(Context context, float spacingDp) {
		// Rounded to whole pixels, so 4 dp at density 1.5 gives 6 px.
		spacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// The cast needs a GridLayoutManager on the list; any other layout manager throws
		// ClassCastException.
		int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
		// With spacing 8 and 4 columns, columns 0 to 3 get left 0, 2, 4, 6 and right 6, 4, 2, 0.
		// Every cell loses 6 px, each gap is 6+2, 4+4 or 2+6 = 8, and both outer edges get 0.
		int column = position % spanCount;

		// Each column gives up the same width in all, so the cells stay equal.
		outRect.left = column * spacing / spanCount;
		outRect.right = spacing - (column + 1) * spacing / spanCount;
		// Only the first row has no top offset, which keeps the grid's top edge flush.
		outRect.top = position < spanCount ? 0 : spacing;
	}
}
