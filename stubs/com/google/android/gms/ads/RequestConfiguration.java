// Stand-in for Google Mobile Ads' RequestConfiguration: global settings applied to every request.
package com.google.android.gms.ads;

/**
 * Global request settings. The stand-in keeps no settings, since every request fills.
 */
public class RequestConfiguration {
    RequestConfiguration(Builder builder) {
    }

    /** Builds a {@link RequestConfiguration}. */
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration(this);
        }
    }
}
