// Stand-in for Google Mobile Ads' MobileAds: SDK start-up and the global request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Starts the stand-in SDK. Initialization completes at once; the listener hears of it on the main
 * thread.
 */
public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
            }));
        }
    }

    /** The stand-in configuration holds no settings, so there is nothing to keep. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
