package drawertypes;

import holders.DrawerImage;
import holders.DrawerText;

/**
 * A profile of the drawer header: its image and name, shown in the header's slots.
 */
public interface Profile {

    boolean isSelectable();

    /**
     * -1 until one is given.
     */
    long getIdentifier();

    Object withIdentifier(long identifier);

    DrawerImage getIcon();

    DrawerText getName();
}
