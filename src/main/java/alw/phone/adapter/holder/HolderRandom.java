/*
 * Holds the single ImageView of one RecyclerView row, which ButterKnife.inject sets from itemView
 * in the constructor before any bind.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderRandom extends RecyclerView.ViewHolder {

    @InjectView(R.id.singleRandomImage)
    public ImageView random;

    public HolderRandom(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
