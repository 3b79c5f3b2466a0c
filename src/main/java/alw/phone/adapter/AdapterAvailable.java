/*
 * Binds video thumbnails into a list where each cell takes one of three sizes picked at random,
 * giving a staggered look. The constructor derives a base width once and builds the size table
 * from it. onBindViewHolder then draws a size that differs from the previous bind's, sizes the
 * thumbnail, loads it through GlideUtils, and wires a click that logs an analytics event and
 * passes the whole list and position to ActivityMainContainer. The activity must be an
 * ActivityMainContainer for the click cast to succeed.
 */
package alw.phone.adapter;

import alw.phone.activities.ActivityMainContainer;
import alw.phone.adapter.holder.HolderAvailable;
import alw.phone.helper.GoogleAnalyticsTracker;
import alw.phone.pojo.AvailableViewDimention;
import alw.phone.pojo.Video;
import alw.phone.storage.AlwPreferences;
import alw.phone.utils.GlideUtils;
import alw.phone.utils.Source;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalin.free.AlwApplication;
import com.lanvalin.free.R;

import java.util.ArrayList;
import java.util.Random;

public class AdapterAvailable extends RecyclerView.Adapter<HolderAvailable> {
    /**
     * Index into viewSize used by the most recent bind. It starts at 0, so the first bound item
     * never gets the square size.
     */
    private int lastViewType;

    Activity activity;
    Random randomGenerator;
    ArrayList<AvailableViewDimention> viewSize;
    Source source;
    int width;

    ArrayList<Video> listAvilableVideos;

    HolderAvailable holderAvailable;

    public AdapterAvailable(Activity activity, ArrayList<Video> listAvilableVideos, Source source) {
        this.activity = activity;
        this.listAvilableVideos = listAvilableVideos;
        this.source = source;

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // On tablets the display's y dimension is used as the base width; on phones a width stored
        // earlier in preferences is used.
        if (activity.getResources().getBoolean(R.bool.isTab)) {
            width = size.y;
        }else{
            width=AlwPreferences.readInt(activity, AlwPreferences.SCREEN_WIDTH);
        }

        // With a base width of 1080 the three sizes are 540x540, 540x270 and 540x1080. Every cell
        // is half the base width wide and only the height varies.
        viewSize = new ArrayList<>();
        viewSize.add(new AvailableViewDimention(width/2, width/2));
        viewSize.add(new AvailableViewDimention(width/2, width/4));
        viewSize.add(new AvailableViewDimention(width/2, width));

        this.randomGenerator = new Random();
    }

    @Override
    public HolderAvailable onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_available_section, parent, false);

        holderAvailable = new HolderAvailable(v);

        return holderAvailable;
    }

    @Override
    public void onBindViewHolder(HolderAvailable holder, final int position) {
        // pick a size different from the one used for the previous item
        int random = randomGenerator.nextInt(viewSize.size());
        // Rejects a repeat of the last index. This needs at least two entries in viewSize, or the
        // loop would never end.
        while(random == lastViewType) {
            random = randomGenerator.nextInt(viewSize.size());
        }

        if (listAvilableVideos.get(position).getThumbnail() != null) {
            // The crown is hidden again for other videos, since a recycled holder may have shown
            // it for an earlier item.
            if(listAvilableVideos.get(position).isMostFavourite()){
                holder.crown_available.setVisibility(View.VISIBLE);
            } else {
                holder.crown_available.setVisibility(View.GONE);
            }
            // Size is applied only when the item has a thumbnail; items without one keep whatever
            // size the holder last had.
            holder.available_item.getLayoutParams().width = viewSize.get(random).getWidth();
            holder.available_item.getLayoutParams().height = viewSize.get(random).getHeight();
            if (activity != null){
                GlideUtils.loadImageFromStorageRef(activity, listAvilableVideos.get(position).getThumbnail(), holder.available_item);
            }

        }
        holder.available_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (source == Source.THEME) {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "theme collection screen", "available video thumb pressed", "");
                } else {
                    GoogleAnalyticsTracker.gaButtonHitEvent((AlwApplication) activity.getApplication(), "tag collection screen", "available video thumb pressed", "");
                }
                ((ActivityMainContainer) activity).videoListClick(listAvilableVideos, position, source);
            }
        });
        // Recorded even when no thumbnail was shown, so the next bind still avoids this index.
        lastViewType = random;
    }

    @Override
    public int getItemCount() {
        if (listAvilableVideos.size() > 0) {
            return listAvilableVideos.size();
        } else {
            return 0;
        }
    }
}
