// Stand-in for Firebase Analytics' FirebaseAnalytics: logs app events into the measurement SDK.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

/**
 * Logs events with origin "app" into {@link AppMeasurementSdk}, whose listeners hear them. While
 * collection is disabled (stored in the app's "com.google.firebase.analytics" preferences) events
 * are dropped.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final Context context;
    private final AppMeasurementSdk sdk;
    private final SharedPreferences preferences;

    private FirebaseAnalytics(Context context) {
        this.context = context;
        this.sdk = AppMeasurementSdk.getInstance(context);
        this.preferences = context.getSharedPreferences("com.google.firebase.analytics", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        // One instance per application, so a new application (as in tests) starts afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        if (isCollectionEnabled()) {
            sdk.logEvent("app", name, params);
        }
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        preferences.edit().putBoolean("collection_enabled", enabled).apply();
    }

    /** Whether events are collected (stand-in only); true unless disabled. */
    public boolean isCollectionEnabled() {
        return preferences.getBoolean("collection_enabled", true);
    }
}
