/*
 * Fills the polygon outline of one icon font glyph on a canvas. The fluent paddingPx and color
 * setters, like setAlpha and setColorFilter, change only the padding or the shared Paint, then
 * invalidate so the next draw uses them. Each draw rebuilds the one reused Path from the current
 * bounds, and the intrinsic size is whatever sizeX and sizeY hold.
 */
package icons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import iconfonts.DrawerIconFont;

/**
 * Draws one glyph of the drawer's icon font, filled in one colour, scaled to the bounds less the
 * padding.
 */
public class FontIconDrawable extends Drawable {

    public final Context context;
    /**
     * The intrinsic size in pixels; -1 has none.
     */
    public int sizeX = -1;
    public int sizeY = -1;
    private final DrawerIconFont.Glyph glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int paddingPx;

    public FontIconDrawable(Context context, DrawerIconFont.Glyph glyph) {
        this.context = context;
        this.glyph = glyph;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    public FontIconDrawable paddingPx(int padding) {
        paddingPx = padding;
        invalidateSelf();
        return this;
    }

    public FontIconDrawable color(int color) {
        paint.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The glyph box is a square on the shorter side less padding at both ends; bounds 48 by 40
        // with padding 4 give 40 - 8 = 32.
        float size = Math.min(bounds.width(), bounds.height()) - 2 * paddingPx;
        if (size <= 0) {
            return;
        }
        // Maps glyph units to pixels; 32 / 24 gives about 1.33 per unit.
        float scale = size / DrawerIconFont.BOX;
        // Centres the square in the bounds: at 0,0 with 48 by 40 this gives left 24 - 16 = 8 and
        // top 20 - 16 = 4.
        float left = bounds.exactCenterX() - size / 2;
        float top = bounds.exactCenterY() - size / 2;
        float[] outline = glyph.outline;
        // Clears the previous draw's outline while keeping the path's storage.
        path.rewind();
        path.moveTo(left + outline[0] * scale, top + outline[1] * scale);
        // Each further x, y pair adds a straight edge, so the outline must hold an even count of
        // values.
        for (int i = 2; i < outline.length; i += 2) {
            path.lineTo(left + outline[i] * scale, top + outline[i + 1] * scale);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return sizeX;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizeY;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
