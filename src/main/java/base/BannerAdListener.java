package base;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.midanix.videodownloaderfortiktok.R;

/**
 * Events of a screen's footer banner: the banner's container (ad_view_container) is shown once an
 * ad loaded and hidden when none could be loaded.
 */
public class BannerAdListener extends AdListener {
    public final Activity activity;

    public BannerAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        setContainerVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        setContainerVisibility(View.GONE);
    }

    private void setContainerVisibility(int visibility) {
        View container = activity.findViewById(R.id.ad_view_container);
        if (container != null) {
            container.setVisibility(visibility);
        }
    }
}
