/*
 * Holds one RecyclerView row with an ImageView and two TextViews; the constructor's
 * ButterKnife.inject assigns the three annotated fields from itemView, so they are set before the
 * adapter binds the row.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderTheme extends RecyclerView.ViewHolder {

    @InjectView(R.id.singleImageTheme)
    public ImageView themeImage;

    @InjectView(R.id.themeTitle)
    public TextView themeTitle;

    @InjectView(R.id.numberOfDownloads)
    public TextView numberOfDownloads;

    public HolderTheme(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
