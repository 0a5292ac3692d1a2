package draweritems;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.videodownloaderfortiktok.R;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.mikepenz.materialize.holder.ImageHolder;
import com.mikepenz.materialize.holder.StringHolder;
import com.mikepenz.materialize.util.UIUtils;

import drawer.NavDrawer;
import drawertypes.DrawerItem;
import holders.DrawerImage;
import holders.DrawerText;

/**
 * A drawer row built from one of materialdrawer's item layouts: name, icon, text colour and the
 * selected look of materialdrawer's rows.
 */
public abstract class BaseDrawerItem extends AbstractItem<DrawerItem, RecyclerView.ViewHolder> implements DrawerItem {

    /**
     * A click on a selectable row marks it selected; other rows are only clicked.
     */
    public boolean selectable = true;
    public DrawerText name;
    public DrawerImage icon;
    /**
     * The name's colour; 0 keeps the theme's drawer text colour.
     */
    public int textColor;
    /**
     * Called on a click on the row; returning false lets the drawer close.
     */
    public NavDrawer.ItemClickListener onDrawerItemClickListener;

    public BaseDrawerItem withName(int nameRes) {
        name = new DrawerText(nameRes);
        return this;
    }

    public BaseDrawerItem withIcon(int iconRes) {
        icon = new DrawerImage(iconRes);
        return this;
    }

    public BaseDrawerItem withTextColor(int color) {
        textColor = color;
        return this;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public DrawerItem withSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    /**
     * Rows of one layout share their view holders.
     */
    @Override
    public int getType() {
        return getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Fills the row's name and icon and gives it materialdrawer's colours; the line below the
     * name stays hidden.
     */
    protected void bindRow(RecyclerView.ViewHolder holder, int iconId, int secondLineId) {
        View view = holder.itemView;
        Context context = view.getContext();
        view.setId(hashCode());
        view.setSelected(isSelected());
        view.setEnabled(isEnabled());
        int selectedColor = UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_selected,
                R.color.material_drawer_selected);
        DrawerUIUtils.themeDrawerItem(context, view, selectedColor, true);
        int color = textColor != 0 ? textColor : UIUtils.getThemeColorFromAttrOrRes(context,
                R.attr.material_drawer_primary_text, R.color.material_drawer_primary_text);
        int selectedTextColor = UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_selected_text,
                R.color.material_drawer_selected_text);
        TextView nameView = view.findViewById(R.id.material_drawer_name);
        StringHolder.applyTo(name, nameView);
        nameView.setTextColor(DrawerUIUtils.getTextColorStateList(color, selectedTextColor));
        view.findViewById(secondLineId).setVisibility(View.GONE);
        ImageHolder.applyToOrSetGone(icon, (ImageView) view.findViewById(iconId));
        DrawerUIUtils.setDrawerVerticalPadding(view);
    }
}
