// Stand-in for Google Mobile Ads' AdListener: lifecycle events of banner and native ads.
package com.google.android.gms.ads;

/**
 * Every event is empty by default; subclasses override the ones they need.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
