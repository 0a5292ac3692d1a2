package analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Connects a listener to every measurement event: registers an {@link EventForwarder} that hands
 * each event, apart from the excluded ones, to the sink.
 */
public final class AllEventsTracker {
    public final AnalyticsConnector.AnalyticsConnectorListener sink;
    public final EventForwarder listener;

    public AllEventsTracker(AppMeasurementSdk sdk, AnalyticsConnector.AnalyticsConnectorListener sink) {
        this.sink = sink;
        this.listener = new EventForwarder(this);
        sdk.registerOnMeasurementEventListener(listener);
    }
}
