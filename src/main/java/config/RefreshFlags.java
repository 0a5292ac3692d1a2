package config;

/**
 * Process-wide flags shared between the download code and the screens.
 */
public final class RefreshFlags {
    /** The cached "Rconfig_yi005" Remote Config value: the info API's address and headers. */
    public static String config;
    /**
     * Raised when a download changed while the list page was not showing; FilesFragment.onResume
     * reloads its list and lowers it.
     */
    public static boolean needsRefresh;

    private RefreshFlags() {
    }
}
