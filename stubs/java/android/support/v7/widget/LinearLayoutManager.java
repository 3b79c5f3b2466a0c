// Stand-in for the Android support library's android.support.v7.widget.LinearLayoutManager: the
// RecyclerView lays its items out in one line, vertical or horizontal.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    // Every caller passes reverseLayout false.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library.
        this.orientation = orientation;
    }
}
