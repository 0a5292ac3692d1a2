package app.download;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Objects;

/**
 * ImageView target that sets loopCount on GIF drawables before showing them; other drawables are
 * shown unchanged.
 */
public class LoopingGlideTarget extends y2.e {

    /**
     * -1 loops forever, 0 uses the GIF's own count, and positive values loop that many times.
     */
    public int loopCount = -1;

    public LoopingGlideTarget(ImageView imageView, int loopCount) {
        super(imageView);
        this.loopCount = loopCount;
    }


    @Override
    public void h(Object resource) {
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof s2.c_2) {
            final s2.c_2 gifDrawable = (s2.c_2) drawable;
            final int loopCount = this.loopCount;
            Objects.requireNonNull(gifDrawable);
            // The check runs on each GIF load, not at construction, so a count like -2 throws only
            // when a GIF arrives.
            if (loopCount <= 0 && loopCount != -1 && loopCount != 0) {
                throw new IllegalArgumentException(
                        "Loop count must be greater than 0, or equal to GlideDrawable.LOOP_FOREVER, or equal to GlideDrawable.LOOP_INTRINSIC");
            }
            // 0 takes the loop count stored in the GIF itself, looping forever when it has none
            if (loopCount == 0) {
                int intrinsicLoopCount = gifDrawable.a.a.a.h();
                if (intrinsicLoopCount == 0) {
                    intrinsicLoopCount = -1;
                }
                gifDrawable.g = intrinsicLoopCount;
            } else {
                gifDrawable.g = loopCount;
            }
        }
        ((ImageView) a).setImageDrawable(drawable);
    }
}
