/*
 * Passes on only the analytics events whose names the owning EventTracker tracks, sending each one
 * as message type 2 with its name under the "events" key.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzgq;

public final class FilteredEventListener implements AppMeasurementSdk.OnEventListener {
    public final EventTracker owner;

    public FilteredEventListener(EventTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        if (!owner.trackedEvents.contains(name)) {
            return;
        }
        Bundle bundle = new Bundle();
        // zzgq.zza may give another name for the event; when it returns null, the raw event name
        // is sent.
        String mappedName = zzgq.zza(name);

        String eventName = name;
        if (mappedName != null) {
            eventName = mappedName;
        }
        bundle.putString("events", eventName);
        owner.sink.onMessageTriggered(2, bundle);
    }
}
