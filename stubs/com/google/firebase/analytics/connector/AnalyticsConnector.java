// Stand-in for Firebase Analytics' AnalyticsConnector: the connector through which other Firebase
// SDKs hear analytics events.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

/**
 * Connects Firebase SDKs to analytics events.
 */
public interface AnalyticsConnector {
    /** Receives the analytics events a connector forwards, under an id naming the kind. */
    interface AnalyticsConnectorListener {
        void onMessageTriggered(int id, Bundle extras);
    }
}
