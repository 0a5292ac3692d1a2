/*
 * Positive-button handler of the delete dialog: it deletes one saved video, then advances a
 * countdown kept in preferences under "showAdsForDelete" that decides when an interstitial ad
 * appears. When the countdown reaches zero, an ad is preloaded through the adapter. On the
 * following delete that ad is shown, or one is loaded with InterstitialLoadCallback, which shows
 * it when it arrives.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.util.Objects;

import app.download.VideoInfo;
import app.download.PrefsManager;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadAdapter adapter;
    public final Context context;
    public final int position;
    public final VideoInfo item;

    public DeleteConfirmListener(DownloadAdapter adapter, Context mContext, int position, VideoInfo item) {
        this.adapter = adapter;
        this.context = mContext;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // A failed delete is only logged, so the countdown below still advances even when nothing
        // was removed.
        try {
            DownloadAdapter.deleteFile(this.adapter, this.context, this.position, this.item);
        } catch (Exception e) {
            Log.e("LOG_TAG", "exception", e);
        }
        DownloadAdapter downloadAdapter = this.adapter;
        Objects.requireNonNull(downloadAdapter);
        // Countdown of deletions until the next interstitial
        int showAdsForDelete = PrefsManager.getInstance(MyApplication.currentActivity).getShowAdsForDelete();
        if (showAdsForDelete <= 0) {
            // Resetting to 4 before showing puts the ad on every fifth delete: the count goes 4,
            // 3, 2, 1, 0, and the next delete sees 0 and shows the ad.
            PrefsManager.getInstance(MyApplication.currentActivity).prefs.edit().putInt("showAdsForDelete", 4).apply();
            InterstitialAd interstitialAd = downloadAdapter.interstitialAd;
            if (interstitialAd != null) {
                interstitialAd.show(MyApplication.currentActivity);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(MyApplication.currentActivity,
                        MyApplication.appContext.getResources().getString(R.string.interstitial_full_screen), adRequest,
                        new InterstitialLoadCallback(downloadAdapter));
            }
        } else {
            PrefsManager.getInstance(MyApplication.currentActivity).prefs.edit().putInt("showAdsForDelete", showAdsForDelete - 1).apply();
            // Re-reading after the write catches the step that lands on 0. For example, 1 becomes
            // 0, so an ad is preloaded one delete ahead of when it is shown.
            if (PrefsManager.getInstance(MyApplication.currentActivity).getShowAdsForDelete() <= 0) {
                downloadAdapter.loadInterstitialAd();
            }
        }
        dialog.cancel();
    }
}
