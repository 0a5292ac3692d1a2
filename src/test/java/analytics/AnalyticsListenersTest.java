/*
 * Robolectric tests of AllEventsTracker and EventTracker on the measurement SDK. The sink records
 * each forwarded id and extras bundle in order, and building a tracker is enough to hook it to the
 * SDK, as nothing else is called before logging.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsListenersTest {
    private final List<Integer> ids = new ArrayList<>();
    private final List<Bundle> messages = new ArrayList<>();
    private final AnalyticsConnector.AnalyticsConnectorListener sink = (id, extras) -> {
        ids.add(id);
        messages.add(extras);
    };
    private final AppMeasurementSdk sdk = AppMeasurementSdk.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void eventForwarderPassesEveryEventButCrashesAndExcludedNames() {
        new AllEventsTracker(sdk, sink);
        Bundle params = new Bundle();
        params.putString("item", "video");

        sdk.logEvent("app", "download", params);
        sdk.logEvent("crash", "download", params);
        sdk.logEvent(null, "download", params);
        sdk.logEvent("app", "_ug", params);

        // Only the first of the four events is forwarded, with id 3; the crash origin, the null
        // origin and the name _ug are all held back.
        assertEquals(Arrays.asList(3), ids);
        Bundle message = messages.get(0);
        assertEquals("download", message.getString("name"));
        assertEquals("video", message.getBundle("params").getString("item"));
        // The message carries the event name, its parameters nested as a bundle, and a positive
        // timestamp.
        assertTrue(message.getLong("timestampInMillis") > 0);
    }

    @Test
    public void filteredListenerPassesTrackedEventsUnderTheirPublicName() {
        EventTracker tracker = new EventTracker(sdk, sink);
        tracker.trackedEvents.addAll(Arrays.asList("_e", "download"));

        sdk.logEvent("app", "_e", null);
        sdk.logEvent("app", "download", null);
        sdk.logEvent("app", "_s", null);

        // Only names in trackedEvents pass, each with id 2; _s is not tracked so it is dropped.
        assertEquals(Arrays.asList(2, 2), ids);
        // The internal name _e is reported as user_engagement under the events key, while download
        // keeps its name.
        assertEquals("user_engagement", messages.get(0).getString("events"));
        assertEquals("download", messages.get(1).getString("events"));
    }
}
