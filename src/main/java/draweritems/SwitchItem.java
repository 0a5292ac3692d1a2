package draweritems;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.videodownloaderfortiktok.R;

import java.util.List;

import drawerlisteners.CheckedChangeListener;

/**
 * A drawer row with an icon, a name and a switch (materialdrawer's switch item layout). A click on
 * a row that cannot be selected flips the switch, as a tap on the switch does.
 */
public class SwitchItem extends BaseDrawerItem {

    public boolean checked;
    public CheckedChangeListener onCheckedChangeListener;

    public SwitchItem() {
        withOnItemClickListener((view, adapter, item, position) -> {
            if (!isSelectable()) {
                CompoundButton switchView = view.findViewById(R.id.material_drawer_switch);
                switchView.setChecked(!switchView.isChecked());
            }
            return false;
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_switch;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        bindRow(holder, R.id.material_drawer_icon, R.id.material_drawer_description);
        CompoundButton switchView = holder.itemView.findViewById(R.id.material_drawer_switch);
        // The listener is set after the state, so binding a row reports no change.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(checked);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checked = isChecked;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, buttonView, isChecked);
            }
        });
    }
}
