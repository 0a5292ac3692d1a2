// Stand-in for Google Mobile Ads' AppOpenAd: the full-screen ad shown when the app is opened.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A loaded app-open ad. {@link #load} always fills with a stand-in ad, on the main thread;
 * {@link #show} reports the ad shown, then dismissed, on the main thread. Nothing is drawn.
 */
public class AppOpenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final AppOpenAdLoadCallback loadCallback) {
        final AppOpenAd ad = new AppOpenAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Reports the ad shown, then, in a later message, dismissed.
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

    /** Receives a loaded {@link AppOpenAd}, or the reason none loaded. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
