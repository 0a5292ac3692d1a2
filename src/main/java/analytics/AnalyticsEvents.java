package analytics;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Event names that are never forwarded to a connector listener: ad, campaign, upgrade and
 * experiment events of the measurement SDK itself.
 */
public final class AnalyticsEvents {
    public static final Set<String> excludedEvents = new HashSet<>(Arrays.asList("_in", "_xa", "_xu", "_aq",
            "_aa", "_ai", "_ac", "campaign_details", "_ug", "_iapx", "_exp_set", "_exp_clear",
            "_exp_activate", "_exp_timeout", "_exp_expire"));

    private AnalyticsEvents() {
    }
}
