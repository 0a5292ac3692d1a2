/*
 * Launches SplashActivity the way the launcher would, after feeding remote config JSON under the
 * "settings" key through RemoteValues, and checks what comes next. When showForceUpdate is set, a
 * force-update dialog appears with its message chosen by locale and a View action on its positive
 * button. Otherwise the terms page appears until AcceptedTerms is stored, and after that an
 * interstitial and then MainActivity. setUp installs a PrefsManager for the test application and
 * tearDown clears both RemoteValues and the singleton, so each test starts from fresh values.
 * Started activities are read one at a time from the application's shadow queue.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.download.PrefsManager;

import com.midanix.videodownloaderfortiktok.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both flags are on so the ordering test can show that the dialog wins over the terms page;
     * the two messages differ so the locale test can tell which one was used.
     */
    private static final String FORCE_UPDATE = "{\"showForceUpdate\": true, \"showAcceptTermPage\": true,"
            + " \"forceUpdateMsgEN\": \"Please update\", \"forceUpdateMsgAr\": \"Arabic update\","
            + " \"newAppsLinkForce\": \"https://example.com/new\"}";

    @Before
    public void setUp() {
        // As at the start of the app, for this test's application.
        PrefsManager.instance = new PrefsManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        RemoteValues.clear();
        PrefsManager.instance = null;
    }

    private static SplashActivity launch(Intent intent) {
        // Action and category match the launcher entry; the looper is idled after setup so posted
        // work, such as showing the ad and starting the next screen, is done before the caller
        // asserts.
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launcherShowsTheInterstitialThenOpensMain() throws Exception {
        // With the terms page turned off, the launch goes straight down the ad path.
        RemoteValues.fetch("settings", "{\"showAcceptTermPage\": false}");
        SplashActivity splash = launch(new Intent());
        assertTrue(splash.adShown);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forceUpdateComesBeforeTheTermsPage() throws Exception {
        RemoteValues.fetch("settings", FORCE_UPDATE);
        SplashActivity splash = launch(new Intent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted());

        // The update button opens the link but leaves the splash running, so the dialog can still
        // be answered; only the negative button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = nextStarted();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://example.com/new", update.getDataString());
        assertFalse(splash.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forceUpdateShowsWithoutTheTermsKey() throws Exception {
        // Dropping the terms key shows that the dialog depends on showForceUpdate alone.
        RemoteValues.fetch("settings", FORCE_UPDATE.replace(" \"showAcceptTermPage\": true,", ""));
        launch(new Intent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void forceUpdateSpeaksArabicInAnArabicLocale() throws Exception {
        Locale locale = Locale.getDefault();
        try {
            // The default locale is swapped before launch, when the dialog text is chosen, and is
            // restored in finally so later tests keep their own locale.
            Locale.setDefault(new Locale("ar"));
            RemoteValues.fetch("settings", FORCE_UPDATE);
            launch(new Intent());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Arabic update", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void termsPageUntilAcceptedThenMain() throws Exception {
        RemoteValues.fetch("settings", "{\"showAcceptTermPage\": true}");
        launch(new Intent());
        Intent terms = nextStarted();
        assertEquals(AcceptTermActivity.class.getName(), className(terms));

        // The terms screen is built from the very intent the splash started; accepting must store
        // AcceptedTerms, start MainActivity and finish.
        AcceptTermActivity accept = Robolectric.buildActivity(AcceptTermActivity.class, terms).setup().get();
        accept.findViewById(R.id.acceptTerms).performClick();
        assertTrue(PrefsManager.getInstance(accept).prefs.getBoolean("AcceptedTerms", false));
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(accept.isFinishing());

        // A second launch skips the terms page because the accepted flag is now stored in the same
        // PrefsManager.
        SplashActivity again = launch(new Intent());
        assertTrue(again.adShown);
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void appsLinkExtraOpensTheLinkAndMainWithoutTheAd() throws Exception {
        RemoteValues.fetch("settings", "{\"showAcceptTermPage\": false}");
        // An AppsLink extra makes the splash open that URL and MainActivity straight away and
        // finish, without the interstitial.
        SplashActivity splash = launch(new Intent().putExtra("AppsLink", "https://example.com/promo"));
        // Started last, so handed back first.
        assertEquals(MainActivity.class.getName(), className(nextStarted()));
        assertTrue(splash.isFinishing());
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/promo", link.getDataString());
        // Seven seconds of looper time pass so any delayed ad or screen start would have fired;
        // none may.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(splash.adShown);
        assertNull(nextStarted());
    }
}
