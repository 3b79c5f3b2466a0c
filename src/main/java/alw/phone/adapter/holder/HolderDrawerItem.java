/*
 * Holds the single TextView of one RecyclerView row, set from itemView by ButterKnife.inject in
 * the constructor so later binds need no lookup.
 */
package alw.phone.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanvalin.free.R;

public class HolderDrawerItem extends RecyclerView.ViewHolder {

    @InjectView(R.id.drawerItem)
    public TextView drawerItem;

    public HolderDrawerItem(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
