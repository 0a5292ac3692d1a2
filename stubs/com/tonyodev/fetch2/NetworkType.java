// Stand-in for Fetch 2 (com.tonyodev.fetch2.NetworkType): which networks a download may use.
package com.tonyodev.fetch2;

/**
 * Network a request may run on; the host is always online, so every type runs.
 */
public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY, UNMETERED
}
