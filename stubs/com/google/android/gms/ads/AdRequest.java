// Stand-in for Google Mobile Ads' AdRequest: an ad request carrying no targeting.
package com.google.android.gms.ads;

/**
 * A request for an ad. The stand-in SDK fills every request, so the request carries nothing.
 */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
