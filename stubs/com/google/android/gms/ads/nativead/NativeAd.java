// Stand-in for Google Mobile Ads' NativeAd: the assets of a native ad.
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad. The stand-in ad has no assets to draw, so destroying it frees nothing.
 */
public class NativeAd {

    public void destroy() {
    }

    /** Hears that a native ad loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
