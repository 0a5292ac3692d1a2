// Stand-in for Google Mobile Ads' NativeAdOptions: where the AdChoices icon goes.
package com.google.android.gms.ads.nativead;

/**
 * Options for native ad requests.
 */
public final class NativeAdOptions {

    /** Builds {@link NativeAdOptions}; the stand-in ads show no AdChoices icon, so placement changes nothing. */
    public static final class Builder {

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
