package listeners;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;

/**
 * Events of the player's paused-state native ad request: without an ad the ad views stay hidden.
 */
public class NativeAdLoadFailedListener extends AdListener {
    public final VideoPlayerActivityNew activity;

    public NativeAdLoadFailedListener(VideoPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.hideRectAds();
    }
}
