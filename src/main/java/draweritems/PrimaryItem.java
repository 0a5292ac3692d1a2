package draweritems;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.videodownloaderfortiktok.R;

import java.util.List;

/**
 * A drawer row with an icon and a name (materialdrawer's primary item layout, without badge).
 */
public class PrimaryItem extends BaseDrawerItem {

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        bindRow(holder, R.id.material_drawer_icon, R.id.material_drawer_description);
        holder.itemView.findViewById(R.id.material_drawer_badge_container).setVisibility(View.GONE);
    }
}
