/*
 * Robolectric tests for the intro flow. A first run of MainActivity hands over to IntroActivity.
 * Leaving the intro by skip or done clears the AppIntro flag and starts MainActivity: after the
 * interstitial when one has loaded, and at once when none has. Each test starts from a new
 * PrefsManager built on the test application.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.download.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Before
    public void setUp() {
        // As at the start of the app, for this test's application.
        PrefsManager.instance = new PrefsManager(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Cleared so that the instance bound to this test's application is not carried into the
        // next test.
        PrefsManager.instance = null;
    }

    /**
     * Depth-first search for the first Button whose text equals text; contentEquals compares by
     * content, so styled text matches too. Returns null when nothing matches, and a caller's
     * performClick then throws.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsIntroAndSkipOpensMainAfterTheAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With new prefs the intro has not been seen, so MainActivity finishes at once and starts
        // IntroActivity. That start is read from the application's list of started activities.
        assertTrue(main.isFinishing());
        Intent intro = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        // Idling lets the interstitial load before skip is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.interstitialAd);
        button(activity.getWindow().getDecorView(), "SKIP").performClick();
        // Skip does not finish the activity while an ad is loaded; the finish happens only after
        // the looper runs again.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // The flag is read with a default of true, so this passes only if the activity actually
        // wrote false.
        assertFalse(PrefsManager.getInstance(activity).prefs.getBoolean("AppIntro", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneBeforeAnAdLoadedOpensMainAtOnce() {
        // Only create() runs and the looper is never idled, so no ad can have loaded, and
        // onDonePressed with a null slide finishes without waiting.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).create().get();
        activity.onDonePressed(null);
        assertTrue(activity.isFinishing());
        assertFalse(PrefsManager.getInstance(activity).prefs.getBoolean("AppIntro", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
