// Stand-in for the AppMsg library: a coloured text bar shown at the top of an activity's content
// for its duration, then removed.
package com.devspark.appmsg;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AppMsg {
    public static final int LENGTH_SHORT = 3000;
    public static final int LENGTH_LONG = 5000;

    public static final Style STYLE_ALERT = new Style(LENGTH_LONG, 0xffff4444);
    public static final Style STYLE_CONFIRM = new Style(LENGTH_SHORT, 0xff99cc00);
    public static final Style STYLE_INFO = new Style(LENGTH_SHORT, 0xff33b5e5);

    public static class Style {
        final int duration;
        final int background;

        public Style(int duration, int background) {
            this.duration = duration;
            this.background = background;
        }
    }

    private static final List<AppMsg> SHOWING = new ArrayList<>();

    private final Activity activity;
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = this::cancel;
    private int duration;

    private AppMsg(Activity activity, CharSequence text, Style style) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText(text);
        view.setBackgroundColor(style.background);
        view.setGravity(Gravity.CENTER);
        duration = style.duration;
    }

    public static AppMsg makeText(Activity activity, CharSequence text, Style style) {
        return new AppMsg(activity, text, style);
    }

    /** @param duration how long it shows, in milliseconds */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isShowing() {
        return view.getParent() != null;
    }

    /**
     * The bar is added at once, over any bar already showing and with no animation, unlike AppMsg,
     * which queues messages and shows them one at a time.
     */
    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        SHOWING.add(this);
        handler.postDelayed(hide, duration);
    }

    public void cancel() {
        handler.removeCallbacks(hide);
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        SHOWING.remove(this);
    }

    public static void cancelAll() {
        for (AppMsg msg : new ArrayList<>(SHOWING))
            msg.cancel();
    }
}
