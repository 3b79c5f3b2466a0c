// Stand-in for the Android support library's android.support.v7.widget.StaggeredGridLayoutManager:
// the RecyclerView puts each item, at its own size, at the end of the shortest of spanCount spans.
package android.support.v7.widget;

import android.widget.LinearLayout;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        spans = spanCount;
        this.orientation = orientation;
        staggered = true;
    }
}
