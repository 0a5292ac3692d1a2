// Stand-in for Google Play services' AppMeasurementSdk: the measurement API that analytics events
// pass through.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes logged events and hands each to every registered {@link OnEventListener}, with its
 * origin and the time it was logged.
 */
public class AppMeasurementSdk {
    private static AppMeasurementSdk instance;

    private final Context context;
    private final List<OnEventListener> listeners = new CopyOnWriteArrayList<>();

    AppMeasurementSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppMeasurementSdk getInstance(Context context) {
        // One instance per application, so a new application (as in tests) starts afresh.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppMeasurementSdk(context.getApplicationContext());
        }
        return instance;
    }

    public void registerOnMeasurementEventListener(OnEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void logEvent(String origin, String name, Bundle params) {
        long timestamp = System.currentTimeMillis();
        for (OnEventListener listener : listeners) {
            listener.onEvent(origin, name, params != null ? params : new Bundle(), timestamp);
        }
    }

    /** Hears every event logged. */
    public interface OnEventListener {
        void onEvent(String origin, String name, Bundle params, long timestampInMillis);
    }
}
