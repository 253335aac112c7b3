/*
 * Gives every RecyclerView item the same spacing on the left, right and bottom, and top spacing
 * only to the item at layout position 0. Adjacent items are therefore separated by a single bottom
 * gap rather than two.
 */
package quanevel.universalremote.alltvremote;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public EdgeSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? this.spacing : 0;
    }
}
