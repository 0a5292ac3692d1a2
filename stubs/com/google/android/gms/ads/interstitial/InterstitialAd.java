// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad that fills at once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded interstitial. {@link #load} always fills with a stand-in ad, on the main thread;
 * {@link #show} reports the ad shown, then dismissed, on the main thread. Nothing is drawn.
 */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Reports the ad shown, then, in a later message, dismissed. The callback
     * set at the time of each report is the one that hears it.
     */
    public void show(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            handler.post(() -> {
                FullScreenContentCallback current = fullScreenContentCallback;
                if (current != null) {
                    current.onAdDismissedFullScreenContent();
                }
            });
        });
    }
}
