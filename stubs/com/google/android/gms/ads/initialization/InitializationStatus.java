// Stand-in for Google Mobile Ads' InitializationStatus: the result handed to the start-up listener.
package com.google.android.gms.ads.initialization;

/**
 * The state of the ad adapters once initialization completes. The stand-in has no adapters.
 */
public interface InitializationStatus {
}
