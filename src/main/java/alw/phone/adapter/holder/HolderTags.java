/*
 * Holds one RecyclerView row with a thumbnail ImageView and three TextViews; ButterKnife.inject in
 * the constructor assigns all four annotated fields from itemView, so an adapter can set text and
 * image directly on bind.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderTags extends RecyclerView.ViewHolder {

    @InjectView(R.id.tag_thumbnail)
    public ImageView tagThumbnail;

    @InjectView(R.id.tagTitle)
    public TextView tagTitle;

    @InjectView(R.id.tag_short_disc)
    public TextView shortDiscription;

    @InjectView(R.id.taggedCount)
    public TextView taggedVideoCount;

    public HolderTags(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
