package base;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

/**
 * Events of the main screen's native ad request. Without an ad, Back leaves without the exit
 * dialog.
 */
public class NativeAdListener extends AdListener {
    public final MainActivity activity;

    public NativeAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("MainActivity", "native ad failed to load: " + loadAdError.getMessage());
    }
}
