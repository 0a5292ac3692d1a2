package drawerlisteners;

import android.widget.CompoundButton;

import drawertypes.DrawerItem;

/**
 * Told when the switch of a drawer row is flipped, by a tap on the switch or on its row.
 */
public interface CheckedChangeListener {

    void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked);
}
