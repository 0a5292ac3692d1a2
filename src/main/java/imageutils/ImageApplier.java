package imageutils;

import android.widget.ImageView;

import com.mikepenz.materialize.holder.ImageHolder;

import holders.DrawerImage;

/**
 * Puts a drawer image into an ImageView.
 */
public final class ImageApplier {

    private ImageApplier() {
    }

    /**
     * False when there is no image to show; the tag tells image loaders which slot asks.
     */
    public static boolean applyTo(DrawerImage image, ImageView imageView, String tag) {
        return ImageHolder.applyTo(image, imageView, tag);
    }
}
