// Stand-in for Firebase Analytics' FirebaseAnalytics: logs app events into the measurement SDK.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Logs events with origin "app" into {@link AppMeasurementSdk}, whose listeners hear them.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private final AppMeasurementSdk sdk;

    private FirebaseAnalytics(Context context) {
        this.context = context;
        this.sdk = AppMeasurementSdk.getInstance(context);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // One instance per application, so a new application (as in tests) starts afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        sdk.logEvent("app", name, params);
    }
}
