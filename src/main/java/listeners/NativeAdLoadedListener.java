package listeners;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;

/**
 * Shows a loaded native ad over the paused player, with its close button. The ad is destroyed
 * instead when the player screen is gone or playback went on meanwhile.
 */
public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final VideoPlayerActivityNew activity;

    public NativeAdLoadedListener(VideoPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (activity.isDestroyed() || activity.nativeAdView == null
                || (activity.player != null && activity.player.isPlaying())) {
            nativeAd.destroy();
            return;
        }
        activity.nativeAdView.setNativeAd(nativeAd);
        activity.rectAdsLayout.setVisibility(View.VISIBLE);
        activity.nativeAdView.setVisibility(View.VISIBLE);
        activity.closeAdsButton.setVisibility(View.VISIBLE);
    }
}
