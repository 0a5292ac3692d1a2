package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

/**
 * Forwards every event except those filtered on the next condition to the sink with code 3.
 */
public final class EventForwarder implements AppMeasurementSdk.OnEventListener {
    public final AppPrefs owner;

    public EventForwarder(AppPrefs appOpenRequiredEventListener) {
        this.owner = appOpenRequiredEventListener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Null origins, the "crash" origin and excluded names are dropped; the cast needs
        // excludedEvents to be a HashSet at runtime.
        if (origin != null && !origin.equals("crash") && !((HashSet) AnalyticsEvents.excludedEvents).contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestampMillis);
            bundle.putBundle("params", params);
            owner.sink.onMessageTriggered(3, bundle);
        }
    }
}
