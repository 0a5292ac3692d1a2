package drawer;

import android.view.View;

import drawertypes.DrawerItem;

/**
 * A click on a sticky footer row, whose tag is its item.
 */
public class StickyFooterClickListener implements View.OnClickListener {

    public final NavDrawerBuilder builder;

    public StickyFooterClickListener(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        DrawerHelper.onFooterItemClick(builder, (DrawerItem) view.getTag(), view, true);
    }
}
