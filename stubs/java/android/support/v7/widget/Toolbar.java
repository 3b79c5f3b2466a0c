// Stand-in for the Android support library's android.support.v7.widget.Toolbar: the platform
// Toolbar, which the platform action bar is set from.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
