/*
 * Checks clipboard handling in two places. MainActivity reads the clip when its window gains
 * focus. The Clipboard foreground service reacts to clip changes by starting MainActivity with the
 * url and fromClipboard extras, until its notification's Stop action ends it. Before any test,
 * InfoApiServer is started and a freshly written remote config file is named through
 * FirebaseRemoteConfig.FILE_PROPERTY. setUp resets PrefsManager, lastLink and the intro flag,
 * since lastLink, the last handled link, is what keeps a link from being taken up twice.
 */
package com.midanix.videodownloaderfortiktok.services;

import static com.midanix.videodownloaderfortiktok.activity.FullScreenShowTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import apiserver.InfoApiServer;
import app.download.PrefsManager;

/** Links copied to the clipboard are downloaded. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    static final String LINK = "https://www.tiktok.com/@sky.tester/video/7301234567890123456";

    Application app;

    @BeforeClass
    public static void server() throws Exception {
        InfoApiServer.start();
        File config = new File("target/remoteconfig-clipboard.json");
        // Removed first so no file left by an earlier run remains.
        config.delete();
        InfoApiServer.writeRemoteConfig(config);
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrefsManager.instance = null;
        MainActivity.lastLink = "";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AppIntro", false).commit();
    }

    void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", text));
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Fragment qualitySheet(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("select_quality");
    }

    @Test
    public void focusWithCopiedLinkDownloadsItOnce() throws Exception {
        copy(LINK);
        MainActivity main = startMain();
        main.onWindowFocusChanged(true);
        // The quality sheet, tagged select_quality, appearing is the sign that the copied link was
        // taken up.
        idleUntil(() -> qualitySheet(main) != null);

        ((androidx.fragment.app.DialogFragment) qualitySheet(main)).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dialog history is cleared so the null check below sees only what the second focus gain
        // opens; with the same clip still copied, it equals lastLink and must open nothing.
        ShadowDialog.reset();
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Only a clip holding tiktok.com counts; a new link is handled again. */
    @Test
    public void onlyUnhandledTikTokLinksAreDownloaded() {
        MainActivity main = startMain();
        // A clip without tiktok.com leaves lastLink empty; a changed TikTok link, even one that
        // differs only by a query, is handled again and replaces lastLink.
        copy("https://example.com/v/1");
        main.onWindowFocusChanged(true);
        assertEquals("", MainActivity.lastLink);
        copy(LINK);
        main.onWindowFocusChanged(true);
        assertEquals(LINK, MainActivity.lastLink);
        copy(LINK + "?lang=en");
        main.onWindowFocusChanged(true);
        assertEquals(LINK + "?lang=en", MainActivity.lastLink);
    }

    /** The Clipboard service watches the clipboard; its notification's Stop ends it. */
    @Test
    public void serviceWatchesTheClipboardUntilStopped() throws Exception {
        startMain();
        Clipboard service = Robolectric.buildService(Clipboard.class).create().startCommand(0, 1).get();
        // Clears whatever was started during setup, so the next intent read is the one the copy
        // caused.
        shadowOf(app).clearNextStartedActivities();
        copy(LINK);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LINK, open.getStringExtra("url"));
        assertTrue(open.getBooleanExtra("fromClipboard", false));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Sending the first notification action's PendingIntent must stop the service and store
        // false for isServiceRunning in the runningService preferences.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Clipboard.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(app.getSharedPreferences("runningService", Context.MODE_PRIVATE).getBoolean("isServiceRunning", true));
    }
}
