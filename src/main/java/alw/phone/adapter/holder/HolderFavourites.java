/*
 * Holds one RecyclerView row with two ImageViews and a CheckBox; the constructor's
 * ButterKnife.inject sets the three annotated fields from itemView, so they are non-null once the
 * holder exists.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderFavourites extends RecyclerView.ViewHolder {

    @InjectView(R.id.favouriteImage)
    public ImageView favourites;

    @InjectView(R.id.likeIcon)
    public ImageView likeIcon;

    @InjectView(R.id.shuffle_is_active_fav)
    public CheckBox shuffle_chooser;

    public HolderFavourites(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
