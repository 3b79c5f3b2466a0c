/*
 * Holds the two ImageViews of one RecyclerView row; ButterKnife.inject fills both annotated fields
 * from itemView once, when the holder is created, so rebinding the row needs no further view
 * lookups.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderAvailable extends RecyclerView.ViewHolder {

    @InjectView(R.id.available_item_view)
    public ImageView available_item;

    @InjectView(R.id.image_crown_available)
    public ImageView crown_available;

    public HolderAvailable(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
