package draweritems;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.videodownloaderfortiktok.R;

import java.util.List;

import drawertypes.Profile;
import holders.DrawerImage;
import holders.DrawerText;

/**
 * A profile of the drawer header; in the header's profile list it is a row with its round image and
 * name (materialdrawer's profile item layout).
 */
public class ProfileItem extends BaseDrawerItem implements Profile {

    @Override
    public DrawerImage getIcon() {
        return icon;
    }

    @Override
    public DrawerText getName() {
        return name;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_profile;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        bindRow(holder, R.id.material_drawer_profileIcon, R.id.material_drawer_email);
    }
}
