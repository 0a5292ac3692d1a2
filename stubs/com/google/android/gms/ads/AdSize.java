// Stand-in for Google Mobile Ads' AdSize: the width and height of a banner in dp.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A banner size in density-independent pixels.
 */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored adaptive banner for the given width: about 15% of the width in height, kept
     * between 50 and 90 dp, as the SDK sizes them.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, Math.max(50, Math.min(90, Math.round(width * 0.15f))));
    }
}
