// Stand-in for the Android support library's android.support.v7.widget.GridLayoutManager: the
// RecyclerView lays its items out in rows of spanCount cells along the orientation.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        spans = spanCount;
    }
}
