// Stand-in for Google Mobile Ads' AdListener: lifecycle events of banner and native ads.
package com.google.android.gms.ads;

/**
 * Every event is empty by default; subclasses override the ones they need.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
