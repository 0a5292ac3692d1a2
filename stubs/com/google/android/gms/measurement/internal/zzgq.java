// Stand-in for Google Play services measurement's zzgq: the table between public event names and
// the short internal names the measurement SDK uses for its own events.
package com.google.android.gms.measurement.internal;

/**
 * Maps the internal names of events back to their public names.
 */
public final class zzgq {
    /** Public event names, matched by position with {@link #zzb}. */
    public static final String[] zza = {"ad_activeview", "ad_click", "ad_exposure", "ad_query",
            "ad_reward", "adunit_exposure", "app_background", "app_clear_data", "app_exception",
            "app_remove", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "app_upgrade",
            "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase",
            "notification_dismiss", "notification_foreground", "notification_open",
            "notification_receive", "os_update", "session_start", "session_start_with_rollout",
            "user_engagement", "ad_impression", "screen_view", "ga_extra_parameter",
            "firebase_campaign"};
    /** Internal names, matched by position with {@link #zza}. */
    public static final String[] zzb = {"_aa", "_ac", "_xa", "_aq", "_ar", "_xu", "_ab", "_cd", "_ae",
            "_ui", "app_store_refund", "app_store_subscription_cancel",
            "app_store_subscription_convert", "app_store_subscription_renew", "_ug", "_au", "_cmp",
            "_err", "_f", "_v", "_iap", "_nd", "_nf", "_no", "_nr", "_ou", "_s", "_ssr", "_e", "_ai",
            "_vs", "_ep", "_cmp"};

    private zzgq() {
    }

    /** The public name of an internal event name, or null when the name is not an internal one. */
    public static String zza(String name) {
        for (int i = 0; i < zzb.length; i++) {
            if (zzb[i].equals(name)) {
                return zza[i];
            }
        }
        return null;
    }
}
