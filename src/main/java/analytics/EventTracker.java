package analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;
import java.util.Set;

/**
 * Connects a listener to the measurement events named in {@link #trackedEvents}: registers a
 * {@link FilteredEventListener} that hands each tracked event's name to the sink.
 */
public final class EventTracker {
    public final Set<String> trackedEvents = new HashSet<>();
    public final AnalyticsConnector.AnalyticsConnectorListener sink;
    public final FilteredEventListener listener;

    public EventTracker(AppMeasurementSdk sdk, AnalyticsConnector.AnalyticsConnectorListener sink) {
        this.sink = sink;
        this.listener = new FilteredEventListener(this);
        sdk.registerOnMeasurementEventListener(listener);
    }
}
