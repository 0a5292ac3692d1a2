/*
 * A lazily created singleton over the app's default SharedPreferences that reads and writes values
 * for night mode, ad display, the app intro and the rating prompt. Each setter writes one key and
 * commits it with apply().
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    /**
     * Being volatile lets the double-checked lock in getInstance() publish a fully built object to
     * other threads.
     */
    public static volatile PrefsManager instance;
    public final SharedPreferences prefs;

    public PrefsManager(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    // Only the first caller's context is used; contexts passed later are ignored.
                    instance = new PrefsManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns a string, which is empty when the key was never written.
     */
    public String isNightModeEnabled() {
        return prefs.getString("isNightModeEnabled", "");
    }

    public int getShowAds() {
        return prefs.getInt("showAds", 0);
    }

    /** Above 0 once ads were removed; nothing in the app sets it, so ads stay on. */
    public int getRemoveAds() {
        return prefs.getInt("removeAds", 0);
    }

    public int getShowAdsForDelete() {
        return prefs.getInt("showAdsForDelete", 0);
    }

    public void setShowAds(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("showAds", value);
        // apply() updates memory at once and writes to disk in the background, returning no
        // success result.
        editor.apply();
    }

    public void setShowAdsForShare(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("showAdsForShare", value);
        editor.apply();
    }

    public void setShowAppIntro(boolean showAppIntro) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AppIntro", showAppIntro);
        editor.apply();
    }

    public void setShowRateDialog(boolean showRateDialog) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("showRateDialog", showRateDialog);
        edit.apply();
    }

}
