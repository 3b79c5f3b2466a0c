/*
 * Holds the single ImageView of one RecyclerView row in newVideos, filled from itemView by
 * ButterKnife.inject during construction.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderPopularVideos extends RecyclerView.ViewHolder {
    @InjectView(R.id.imageView)
    public ImageView newVideos;

    public HolderPopularVideos(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
