// Stand-in for Google Mobile Ads' AdLoadCallback: the result of loading a full-screen ad.
package com.google.android.gms.ads;

/**
 * Receives the loaded ad, or the reason it did not load, on the main thread.
 */
public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
