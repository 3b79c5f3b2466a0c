/*
 * Holds the single ImageView of one RecyclerView row, set from itemView by ButterKnife.inject when
 * the holder is constructed.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderNewVideos extends RecyclerView.ViewHolder {

    @InjectView(R.id.imageView)
    public ImageView newVideo;

    public HolderNewVideos(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
