package listeners;

import android.view.View;

import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;

/**
 * Close button of the player's paused-state native ad: hides the ad views.
 */
public class CloseAdsClickListener implements View.OnClickListener {
    public final VideoPlayerActivityNew activity;

    public CloseAdsClickListener(VideoPlayerActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.hideRectAds();
    }
}
