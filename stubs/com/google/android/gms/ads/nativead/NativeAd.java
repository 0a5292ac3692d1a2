// Stand-in for Google Mobile Ads' NativeAd: the assets of a native ad.
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad. The stand-in ad has no assets to draw; it only knows whether it was
 * destroyed.
 */
public class NativeAd {
    private final String adUnitId;
    private boolean destroyed;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad unit the ad was loaded for (stand-in only). */
    public String getAdUnitId() {
        return adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    /** True once {@link #destroy} ran (stand-in only). */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Hears that a native ad loaded. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
