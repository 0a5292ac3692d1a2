// Stand-in for Google Mobile Ads' LoadAdError: the error handed to failed-load callbacks.
package com.google.android.gms.ads;

/**
 * An {@link AdError} raised while loading an ad.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
