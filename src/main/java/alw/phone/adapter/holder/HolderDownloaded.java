/*
 * Holds one RecyclerView row with two ImageViews and two CheckBoxes; ButterKnife.inject in the
 * constructor sets all four annotated fields from itemView before the adapter can bind the row.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderDownloaded extends RecyclerView.ViewHolder {

    @InjectView(R.id.imageViewDownloaded)
    public ImageView imageView;

    @InjectView(R.id.image_crown)
    public ImageView crownIcon;

    @InjectView(R.id.shuffle_is_active)
    public CheckBox shuffle_is_active;

    @InjectView(R.id.downloadedLikeIcon)
    public CheckBox downloadedLikeIcon;

    public HolderDownloaded(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
