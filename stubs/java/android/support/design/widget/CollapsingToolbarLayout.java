// Stand-in for the Android support library's android.support.design.widget.CollapsingToolbarLayout:
// a FrameLayout (it does not collapse).
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
