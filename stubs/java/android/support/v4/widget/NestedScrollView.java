// Stand-in for the Android support library's android.support.v4.widget.NestedScrollView: the
// platform ScrollView, which scrolls its one child vertically.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Lacks the library's nested scrolling.
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
