/*
 * Re-runs MyApplication.onCreate as a later process start would, after "dark" was stored under
 * isNightModeEnabled. It checks that AppCompat switches to night mode, that appMonitor and
 * fetchInstance are built, that the default remote settings are loaded, and that the launcher
 * intent resolves to SplashActivity. tearDown clears the PrefsManager singleton and restores
 * follow-system night mode so later tests are unaffected.
 */
package com.midanix.videodownloaderfortiktok.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import app.download.PrefsManager;

import com.midanix.videodownloaderfortiktok.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    @After
    public void tearDown() {
        PrefsManager.instance = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void startAppliesStoredNightModeAndBuildsItsServices() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A later start of the process, after dark mode was chosen.
        PrefsManager.instance = null;
        new PrefsManager(app).prefs.edit().putString("isNightModeEnabled", "dark").commit();
        // Set to the opposite mode first, so the assertion proves onCreate applied the stored
        // value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        app.onCreate();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(MyApplication.appMonitor);
        assertNotNull(MyApplication.fetchInstance);
        assertEquals("{\"showAcceptTermPage\": true}", MyApplication.remoteConfig.getString("settings"));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
    }
}
