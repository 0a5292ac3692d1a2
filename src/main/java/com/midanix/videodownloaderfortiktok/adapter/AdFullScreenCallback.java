/*
 * Runs the share of one saved video around an interstitial ad. The share starts once the ad is
 * dismissed, or at once if the ad fails to show, so the user reaches the share either way.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.download.VideoInfo;

public class AdFullScreenCallback extends FullScreenContentCallback {
    public final DownloadAdapter adapter;
    public final VideoInfo item;

    public AdFullScreenCallback(DownloadAdapter adapter, VideoInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("SplashActivity", "The ad was dismissed.");
        this.adapter.shareFile(this.item);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d("SplashActivity", "The ad failed to show.");
        this.adapter.shareFile(this.item);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the adapter's ad as soon as it shows means DeleteConfirmListener finds null
        // here and loads a new ad the next time.
        this.adapter.interstitialAd = null;
        Log.d("SplashActivity", "The ad was shown.");
    }
}
