// Stand-in for Google Mobile Ads' AdError: why an ad failed to load or show.
package com.google.android.gms.ads;

/**
 * Describes why an ad failed to load or show; the app reads its message.
 */
public class AdError {
    private final String message;

    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
