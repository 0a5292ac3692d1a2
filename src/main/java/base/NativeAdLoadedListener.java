package base;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

/**
 * Keeps the main screen's loaded native ad for the exit dialog, which Back then shows.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public NativeAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // A screen that is already gone takes no ad; the ad is destroyed instead.
        if (activity.isDestroyed()) {
            nativeAd.destroy();
            return;
        }
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = nativeAd;
    }
}
