/*
 * Shows theme tiles (title, download count, thumbnail) and routes a tap by source. With
 * Source.THEME a tap moves the given FragmentCollection's pager to that position. With any other
 * source, including null from the two-argument constructor, it logs a homescreen event and opens
 * the themes list at the tap through ActivityMainContainer.themesClick. Both constructors create
 * the Handler used to post that event.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderTheme;
import alw.phone.fragments.FragmentCollection;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.Theme;
import alw.phone.pojo.ThemeTuple;
import alw.phone.utils.CommonUtils;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter is used for handling Themes Tabs on Home Screen
 */

public class ThemesAdapter extends RecyclerView.Adapter<HolderTheme> {
    ArrayList<Theme> themes;
    Activity activity;
    /**
     * Set only by the four-argument constructor and read only on the Source.THEME path.
     */
    FragmentCollection fragmentCollection;
    Source source;
    Handler handler;

    public ThemesAdapter(Activity activity, ArrayList<Theme> themes) {
        this.activity = activity;
        this.themes = themes;
        init();
    }


    public ThemesAdapter(Activity activity, ArrayList<Theme> themes, FragmentCollection fragmentCollection, Source source) {
        this.activity = activity;
        this.themes = themes;
        this.fragmentCollection = fragmentCollection;
        this.source = source;
        init();
    }

    private void init() {
        // A Handler built without a Looper argument binds to the thread running the constructor,
        // so posted events run on that thread's queue.
        handler = new Handler();
    }

    @Override
    public int getItemCount() {


            return themes.size();
    }


    @Override
    public HolderTheme onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.single_item_theme, viewGroup, false);
        return new HolderTheme(view);
    }

    @Override
    public void onBindViewHolder(final HolderTheme holderTheme, final int position) {
        final Theme theme = themes.get(position);
        // The holder is not returned to the pool, so a count hidden for one theme is not carried
        // over to another row.
        holderTheme.setIsRecyclable(false);
        holderTheme.themeTitle.setText(theme.getName());
        holderTheme.numberOfDownloads.setText(String.valueOf(theme.getDownloadCount()));
        if (theme.getDownloadCount() == 0) {
            // INVISIBLE rather than GONE keeps the count's space in the layout, so a tile with
            // zero downloads keeps the same layout as the others.
            holderTheme.numberOfDownloads.setVisibility(View.INVISIBLE);
        }
        if (activity != null) {
            GlideUtils.loadImageWithoutPlaceHolder(activity, theme.getThumbnail(), holderTheme.themeImage);
        }
        holderTheme.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source == Source.THEME) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "theme collection screen", "theme thumb button pressed", "");
                    fragmentCollection.changeViewPagerPosition(position);
                } else {
                    // The event is posted rather than sent directly, so it goes out after this
                    // click handler, and themesClick below, have returned.
                    themeAnalytics(position);
                    ((ActivityMainContainer) activity).themesClick(themes, position, Source.THEME);
                }
            }
        });

    }

    @Override
    public long getItemId(int i) {
        // Each item's id is simply its position.
        return i;
    }


    private void themeAnalytics(final int position) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (position == themes.size()) {
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "theme thumb pressed", "theme click : " + "read me");
                    } else {
                        GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "homescreen", "theme thumb pressed", "theme click : " + themes.get(position).getName());
                    }
                }
            });

    }

    private String getTitle(ThemeTuple tuple) {
        // Uses the default locale's language code, for example "en", to pick the title from the
        // tuple through CommonUtils.
        String lang = Locale.getDefault().getLanguage();
        return CommonUtils.getMuiltilingualTitle(lang, tuple);
    }
}
