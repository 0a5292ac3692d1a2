/*
 * Receives the result of an interstitial ad load for the adapter. A loaded ad is stored in the
 * adapter and shown at once over the current activity. A failure logs the error message and clears
 * the adapter's ad.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final DownloadAdapter adapter;

    public InterstitialLoadCallback(DownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("SplashActivity", loadAdError.getMessage());
        this.adapter.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.adapter.interstitialAd = interstitialAd;
        Log.i("SplashActivity", "onAdLoaded");
        // Showing at load time means a load started from DeleteConfirmListener displays the ad
        // without waiting for another delete.
        this.adapter.interstitialAd.show(MyApplication.currentActivity);
    }
}
