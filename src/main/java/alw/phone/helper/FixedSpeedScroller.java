package alw.phone.helper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller for the ViewPager whose page scrolls always take SCROLL_DURATION, whatever duration the
 * pager asks for.
 */
public class FixedSpeedScroller extends Scroller {

    private static final int SCROLL_DURATION = 1000;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is ignored, so even a short settle takes the full 1000 ms.
        super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
    }
}
