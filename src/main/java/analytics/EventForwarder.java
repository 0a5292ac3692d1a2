/*
 * Forwards analytics SDK events to the sink of an AllEventsTracker. Each accepted event's name,
 * timestamp and original params are wrapped in a new Bundle and sent as message type 3.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class EventForwarder implements AppMeasurementSdk.OnEventListener {
    public final AllEventsTracker owner;

    public EventForwarder(AllEventsTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        // Null origins, the "crash" origin and excluded names are dropped.
        if (origin != null && !origin.equals("crash") && !AnalyticsEvents.excludedEvents.contains(name)) {
            Bundle bundle = new Bundle();
            bundle.putString("name", name);
            bundle.putLong("timestampInMillis", timestampMillis);
            bundle.putBundle("params", params);
            // FilteredEventListener sends type 2 for its events, so the two kinds stay apart.
            owner.sink.onMessageTriggered(3, bundle);
        }
    }
}
