package selection;

import com.mikepenz.fastadapter.select.SelectExtension;

import drawertypes.DrawerItem;

/**
 * The selection rules of the drawer list, handed on to FastAdapter's select extension. The flags
 * take effect on the next select or deselect.
 */
public class SelectionHandler {

    public boolean multiSelect;
    public boolean selectOnLongClick;
    public boolean allowDeselection;
    private final SelectExtension<DrawerItem> extension;

    public SelectionHandler(SelectExtension<DrawerItem> extension) {
        this.extension = extension;
    }

    /**
     * A position outside the list selects nothing.
     */
    public void select(int position, boolean fireEvent, boolean considerSelectableFlag) {
        apply();
        extension.select(position, fireEvent, considerSelectableFlag);
    }

    public void deselect() {
        apply();
        extension.deselect();
    }

    private void apply() {
        extension.withMultiSelect(multiSelect).withSelectOnLongClick(selectOnLongClick).withAllowDeselection(allowDeselection);
    }
}
