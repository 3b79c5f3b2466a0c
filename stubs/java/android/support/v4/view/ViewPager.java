// Stand-in for the Android support library's android.support.v4.view.ViewPager: pages side by
// side, one page wide each, scrolled to the current one. The adapter's pages for the current
// position and one neighbour on each side exist; the others are destroyed. Pages are first made at
// the first measure (an adapter set before that only asks for layout). A horizontal drag follows
// the finger; on release a fling or a drag past half a page moves one page, else it settles back.
// Smooth moves run the Scroller in the private field mScroller, which callers may replace.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int OFFSCREEN_PAGES = 1;

    private Scroller mScroller;
    private PagerAdapter adapter;
    private SparseArray<Object> items = new SparseArray<>();
    /**
     * Only onPageSelected is ever sent. Unlike the support library, onPageScrolled and
     * onPageScrollStateChanged are never called.
     */
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private int current;
    private boolean firstLayout = true;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(PagerAdapter adapter) {
        // Unlike the support library, a null adapter throws NullPointerException here, where the
        // library accepts it and clears the pager. Pages made by an earlier adapter also stay in
        // items with no destroyItem call, where the library destroys them first.
        this.adapter = adapter;
        current = 0;
        adapter.pager = this;
        if (!firstLayout) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, !firstLayout);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean selected = item != current;
        current = item;
        if (firstLayout) {
            requestLayout();
        } else {
            populate();
            int x = current * getWidth();
            if (smoothScroll) {
                mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
                postOnAnimation(scrollStep);
            } else {
                mScroller.abortAnimation();
                scrollTo(x, 0);
            }
        }
        if (selected) {
            for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    // Called by the adapter's notifyDataSetChanged: drops the pages it reports as gone (or moves
    // those it reports at a new position), then makes the pages now missing.
    void dataSetChanged() {
        SparseArray<Object> kept = new SparseArray<>();
        adapter.startUpdate(this);
        for (int i = 0; i < items.size(); i++) {
            Object object = items.valueAt(i);
            int position = adapter.getItemPosition(object);
            if (position == PagerAdapter.POSITION_NONE) {
                adapter.destroyItem(this, items.keyAt(i), object);
            } else {
                kept.put(position == PagerAdapter.POSITION_UNCHANGED ? items.keyAt(i) : position, object);
            }
        }
        adapter.finishUpdate(this);
        items = kept;
        // The current index keeps its number even when the adapter moves the current page, unlike
        // the support library, where the current item follows that page.
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        if (!firstLayout) {
            populate();
        }
        requestLayout();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, current - OFFSCREEN_PAGES);
        int last = Math.min(count - 1, current + OFFSCREEN_PAGES);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position < first || position > last) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int position = first; position <= last; position++) {
            if (items.get(position) == null) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(this, current, items.get(current));
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        populate();
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int j = 0; j < items.size(); j++) {
                if (adapter.isViewFromObject(child, items.valueAt(j))) {
                    int left = items.keyAt(j) * width;
                    child.layout(left, 0, left + width, b - t);
                    break;
                }
            }
        }
        if (mScroller.isFinished()) {
            scrollTo(current * width, 0);
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return adapter != null;
    }

    private void track(MotionEvent ev) {
        float x = ev.getX();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = ev.getY();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(x - downX);
            if (!dragging && adapter != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                int max = (adapter.getCount() - 1) * getWidth();
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - x))), 0);
            }
            lastX = x;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (dragging) {
                float dx = x - downX;
                long time = Math.max(1, ev.getEventTime() - ev.getDownTime());
                // Speed is the average over the whole gesture in pixels per second, so 300 px in
                // 200 ms gives 1500. The support library reads the release velocity from a
                // VelocityTracker instead. Here the target is at most one page from current
                // however far the drag went, where the library picks it from the scrolled
                // position.
                boolean moved = action == MotionEvent.ACTION_UP
                        && (Math.abs(dx) * 1000 / time > minFlingVelocity || Math.abs(dx) > getWidth() / 2);
                setCurrentItem(moved ? current + (dx < 0 ? 1 : -1) : current, true);
            }
            dragging = false;
        }
    }
}
