package ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.midanix.videodownloaderfortiktok.receiver.ActionReceiver;

/**
 * Load callback for the interstitial the clipboard notification's Stop action loads. A successful
 * load is stored on the receiver and shown at once on the current activity.
 */
public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ActionReceiver receiver;

    public InterstitialLoadCallback(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("ActionReceiver", loadAdError.getMessage());
        this.receiver.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.receiver.interstitialAd = interstitialAd;
        this.receiver.interstitialAd.show(MyApplication.currentActivity);
    }
}
