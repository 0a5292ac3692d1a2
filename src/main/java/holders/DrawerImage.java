package holders;

import android.graphics.drawable.Drawable;

import com.mikepenz.materialdrawer.holder.ImageHolder;

/**
 * An image of the drawer given as a drawable or a drawable resource; materialdrawer's holder puts
 * it into an ImageView.
 */
public class DrawerImage extends ImageHolder {

    public DrawerImage(Drawable drawable) {
        super(drawable);
    }

    public DrawerImage(int drawableRes) {
        super(drawableRes);
    }
}
