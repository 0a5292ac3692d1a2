// Stand-in for Google Mobile Ads' FullScreenContentCallback: events of a shown full-screen ad.
package com.google.android.gms.ads;

/**
 * Every event is empty by default; subclasses override the ones they need.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
