// Stand-in for the Android support library's android.support.v7.widget.RecyclerView: when its
// adapter's data changes it creates a view holder for every item (onCreateViewHolder), binds it
// (onBindViewHolder) and keeps all item views as its children; nothing is recycled. The layout
// manager gives the orientation and the spans: items go one after another along the orientation,
// in rows of spans (grid) or each into the shortest span (staggered). The content scrolls along
// the orientation when it is longer than the view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;

public class RecyclerView extends ViewGroup {

    public static abstract class Adapter<VH extends ViewHolder> {

        RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.stale = true;
                view.requestLayout();
            }
        }
    }

    public static abstract class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        // Holders are never reused here, so there is nothing to prevent.
        public final void setIsRecyclable(boolean recyclable) {
        }
    }

    // Orientation and spans for RecyclerView's own layout; the subclasses only set them.
    public static abstract class LayoutManager {
        int orientation = LinearLayout.VERTICAL;
        int spans = 1;
        boolean staggered;
    }

    private Adapter adapter;
    private LayoutManager layout;
    private boolean stale;
    private int content;
    private int[] offsets = new int[0];
    private final int touchSlop;
    private float last;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Item sizes are measured every layout either way.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
            adapter.onAttachedToRecyclerView(this);
        }
        stale = true;
        requestLayout();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        stale = false;
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            LayoutParams params = holder.itemView.getLayoutParams();
            addViewInLayout(holder.itemView, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
    }

    private boolean vertical() {
        return layout.orientation == LinearLayout.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        if (stale) {
            rebuild();
        }
        boolean vertical = vertical();
        int mainSpec = vertical ? heightMeasureSpec : widthMeasureSpec;
        int crossSpec = vertical ? widthMeasureSpec : heightMeasureSpec;
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossMode = MeasureSpec.getMode(crossSpec);
        int spanSpec = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(crossSpec) - crossPadding) / layout.spans, crossMode);
        int count = getChildCount();
        int span = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainMargins = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossMargins = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainSize = vertical ? lp.height : lp.width;
            int main = mainSize == LayoutParams.WRAP_CONTENT ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : getChildMeasureSpec(mainSpec, mainPadding + mainMargins, mainSize);
            int cross = getChildMeasureSpec(spanSpec, crossMargins, vertical ? lp.width : lp.height);
            child.measure(vertical ? cross : main, vertical ? main : cross);
            span = Math.max(span, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargins);
        }
        if (crossMode == MeasureSpec.EXACTLY) {
            span = MeasureSpec.getSize(spanSpec);
        }
        offsets = new int[2 * count];
        int[] ends = new int[layout.spans];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int s = i % layout.spans;
            if (layout.staggered) {
                for (int j = 0; j < ends.length; j++) {
                    s = ends[j] < ends[s] ? j : s;
                }
            } else if (s == 0) {
                Arrays.fill(ends, Arrays.stream(ends).max().getAsInt());
            }
            offsets[2 * i] = ends[s] + (vertical ? lp.topMargin : lp.leftMargin);
            offsets[2 * i + 1] = s * span + (vertical ? lp.leftMargin : lp.topMargin);
            ends[s] += vertical ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        content = Arrays.stream(ends).max().getAsInt();
        int main = resolveSize(content + mainPadding, mainSpec);
        int cross = resolveSize(span * layout.spans + crossPadding, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && 2 * i < offsets.length; i++) {
            View child = getChildAt(i);
            int x = getPaddingLeft() + offsets[vertical() ? 2 * i + 1 : 2 * i];
            int y = getPaddingTop() + offsets[vertical() ? 2 * i : 2 * i + 1];
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    private int scrollRange() {
        if (layout == null) {
            return 0;
        }
        int size = vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, content - size);
    }

    /**
     * Here scrollTo keeps the position between zero and the scroll range and moves the content,
     * unlike the support RecyclerView, which ignores scrollTo and only logs a warning.
     */
    @Override
    public void scrollTo(int x, int y) {
        int range = scrollRange();
        boolean vertical = layout != null && vertical();
        super.scrollTo(vertical ? 0 : Math.max(0, Math.min(x, range)), vertical ? Math.max(0, Math.min(y, range)) : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        drag(e);
        return scrollRange() > 0;
    }

    private boolean drag(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        float position = vertical() ? e.getY() : e.getX();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            last = position;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging && scrollRange() > 0 && Math.abs(position - last) > touchSlop) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragging) {
                int delta = (int) (last - position);
                scrollBy(vertical() ? 0 : delta, vertical() ? delta : 0);
                last = position;
            }
        } else {
            // Lifting the finger stops the scroll where it is, with no fling, unlike the support
            // RecyclerView, which keeps scrolling at the finger's release velocity.
            dragging = false;
        }
        return dragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
