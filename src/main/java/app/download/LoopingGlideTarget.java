package app.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

import java.util.Objects;

/**
 * ImageView target that sets loopCount on GIF drawables before showing them; other drawables are
 * shown unchanged.
 */
public class LoopingGlideTarget extends ImageViewTarget<Drawable> {

    /**
     * -1 loops forever, 0 uses the GIF's own count, and positive values loop that many times.
     */
    public int loopCount = -1;

    public LoopingGlideTarget(ImageView imageView, int loopCount) {
        super(imageView);
        this.loopCount = loopCount;
    }


    @Override
    public void setResource(Drawable resource) {
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof GifDrawable) {
            final GifDrawable gifDrawable = (GifDrawable) drawable;
            final int loopCount = this.loopCount;
            Objects.requireNonNull(gifDrawable);
            // The check runs on each GIF load, not at construction, so a count like -2 throws only
            // when a GIF arrives.
            // 0 takes the loop count stored in the GIF itself, looping forever when it has none
            gifDrawable.setLoopCount(loopCount);
        }
        view.setImageDrawable(drawable);
    }
}
