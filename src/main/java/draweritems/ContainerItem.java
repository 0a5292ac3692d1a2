package draweritems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.videodownloaderfortiktok.R;
import com.mikepenz.materialize.util.UIUtils;

import java.util.List;

/**
 * A drawer row holding a given view, such as the header, with an optional divider
 * (materialdrawer's container item layout). It can be neither clicked nor selected.
 */
public class ContainerItem extends BaseDrawerItem {

    public View view;
    public boolean divider = true;
    /**
     * The view's height in pixels; null wraps it.
     */
    public Integer height;
    /**
     * 1: the view on top, a divider and padding below it; 2: a divider above the view; 3: the view
     * alone.
     */
    public int position = 3;

    public ContainerItem() {
        selectable = false;
        withEnabled(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.material_drawer_item_container;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        Context context = holder.itemView.getContext();
        LinearLayout container = (LinearLayout) holder.itemView;
        container.setId(hashCode());
        container.setEnabled(false);
        // A view can have one parent only: a rebound row takes it from the row it was in.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        int viewHeight = height != null ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        View dividerView = new View(context);
        dividerView.setMinimumHeight(divider ? 1 : 0);
        dividerView.setBackgroundColor(UIUtils.getThemeColorFromAttrOrRes(context, R.attr.material_drawer_divider,
                R.color.material_drawer_divider));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.material_drawer_padding);
        if (position == 1) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dividerParams.bottomMargin = padding;
            container.addView(dividerView, dividerParams);
        } else if (position == 2) {
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dividerParams.topMargin = padding;
            container.addView(dividerView, dividerParams);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        } else {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
        }
    }
}
