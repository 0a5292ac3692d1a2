package base;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.midanix.videodownloaderfortiktok.activity.IntroActivity;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import app.download.PrefsManager;

/**
 * Events of the interstitial shown when the intro is left. Once the ad is dismissed, or fails to
 * show, the intro is stored as seen and MainActivity opens, as on the intro's no-ad path.
 */
public class IntroAdCallback extends FullScreenContentCallback {
    public final IntroActivity activity;

    public IntroAdCallback(IntroActivity introActivity) {
        this.activity = introActivity;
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
        PrefsManager.getInstance(activity).setShowAppIntro(false);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
