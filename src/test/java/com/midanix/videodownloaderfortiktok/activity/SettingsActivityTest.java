/*
 * Robolectric tests for the settings screen. Each row is clicked, and the next started activity or
 * intent is checked. The dark-mode switch is checked against both prefs and the process-wide night
 * mode. The rate row is checked as on the main screen: high ratings go to the store listing and
 * low ones to feedback mail. Prefs and night mode are reset before and after each test.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.download.PrefsManager;

import com.midanix.videodownloaderfortiktok.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // As at the start of the app, for this test's application.
        PrefsManager.instance = new PrefsManager(RuntimeEnvironment.getApplication());
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Consumes the next started activity and returns its class name; it throws if nothing was
     * started.
     */
    private String startedClass() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Consumes the next started intent and checks that it is a chooser wrapping a message/rfc822
     * mail whose first recipient is the developer email. Returns that inner mail.
     */
    private Intent feedbackMail() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.developer_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        return mail;
    }

    /**
     * Opens the rate dialog from the rate row, sets the stars and presses the positive button,
     * then idles so the resulting intent has been started.
     */
    private void rate(int stars) {
        activity.findViewById(R.id.llRate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        MainActivityTest.find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsOpenHelpFeedbackPrivacyAndStoreTheDarkMode() {
        activity.findViewById(R.id.llHelp).performClick();
        assertEquals(IntroActivity.class.getName(), startedClass());
        activity.findViewById(R.id.llFeedback).performClick();
        // The feedback mail's body contains "Have a problem?".
        assertTrue(feedbackMail().getStringExtra(Intent.EXTRA_TEXT).contains("Have a problem?"));
        activity.findViewById(R.id.llPrivayPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), startedClass());

        // One click turns dark mode on, starting from the follow-system default set in setUp.
        activity.findViewById(R.id.swSwitch).performClick();
        assertEquals("dark", PrefsManager.getInstance(activity).isNightModeEnabled());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void rateSendsHighRatingsToTheStoreAndLowOnesToFeedbackMail() {
        // Five stars opens the store listing and turns the rate-dialog flag off.
        rate(5);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(PrefsManager.getInstance(activity).prefs.getBoolean("showRateDialog", true));
        // One star takes the feedback-mail path, and feedbackMail performs the checks.
        rate(1);
        feedbackMail();
    }
}
