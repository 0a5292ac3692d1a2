package holders;

import com.mikepenz.materialdrawer.holder.StringHolder;

/**
 * A text of the drawer given as text or a string resource; materialdrawer's holder puts it into a
 * TextView.
 */
public class DrawerText extends StringHolder {

    public DrawerText(CharSequence text) {
        super(text);
    }

    public DrawerText(int textRes) {
        super(textRes);
    }
}
