package base;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.activity.SplashActivity;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

/**
 * Events of the splash interstitial. Once the ad is dismissed, or fails to show, the splash goes
 * on to MainActivity, but only while a splash screen is the current activity.
 */
public class SplashAdCallback extends FullScreenContentCallback {
    public final SplashActivity activity;

    public SplashAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("SplashActivity", "The ad was dismissed.");
        openMain();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("SplashActivity", "The ad failed to show.");
        openMain();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The ad is used once.
        activity.interstitialAd = null;
        Log.d("SplashActivity", "The ad was shown.");
    }

    private void openMain() {
        if (MyApplication.currentActivity instanceof SplashActivity) {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
