/*
 * Spaces the items of a two-column RecyclerView grid evenly, taking each item's column from its
 * adapter position modulo spanCount.
 */
package quanevel.universalremote.alltvremote;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spacing;
    private int spanCount = 2;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        this.includeEdge = true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        if (this.includeEdge) {
            // Each column's left and right shares add up so that outer margins and inner gaps all
            // equal spacing. With spacing 20, column 0 gets left 20 and right 10, and column 1
            // gets left 10 and right 20, so the middle gap is 20.
            outRect.left = this.spacing - (this.spacing * column) / this.spanCount;
            outRect.right = (this.spacing * (column + 1)) / this.spanCount;
            // Only the first row gets top spacing; every row gets bottom spacing.
            if (position < this.spanCount) {
                outRect.top = this.spacing;
            }
            outRect.bottom = this.spacing;
        } else {
            outRect.left = (column * this.spacing) / this.spanCount;
            outRect.right = this.spacing - ((column + 1) * this.spacing) / this.spanCount;
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }
}
