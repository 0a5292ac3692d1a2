/*
 * Drives ShareActivity with plain-text ACTION_SEND intents and checks what reaches an already
 * running MainActivity. A TikTok link is forwarded in the "fromShareActivity" extra, copied to the
 * clipboard and recorded as lastLink once the window gains focus. A link to another site only
 * makes the snackbar text appear, and text with no link starts nothing. setUp resets the
 * PrefsManager singleton, lastLink and the intro flag before building MainActivity, so state left
 * by other tests cannot leak in. share hands whatever ShareActivity started to that activity
 * through newIntent.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.clip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanix.videodownloaderfortiktok.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.download.PrefsManager;

/** Text shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    static final String LINK = "https://www.tiktok.com/@sky.tester/video/7301234567890123456";

    ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // Clearing the cached singleton means the next lookup cannot reuse a PrefsManager left by
        // an earlier test.
        PrefsManager.instance = null;
        MainActivity.lastLink = "";
        // Written with commit, which is synchronous, so the value is in place when MainActivity is
        // built on the next line.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("AppIntro", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Shares text into the app and hands what it opens to the running main screen. */
    Intent share(String text) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)).setup().get();
        // ShareActivity must finish itself during setup whatever the text was; the intent it
        // started, if any, is then read from its shadow.
        assertTrue(share.isFinishing());
        Intent open = shadowOf(share).getNextStartedActivity();
        // Text without a link starts nothing, so null is returned and the main screen is left
        // alone; otherwise the looper is drained so work posted by newIntent has run before the
        // caller asserts.
        if (open != null) {
            main.newIntent(open);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return open;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string exactly; a
     * matching view counts only if it is shown, and a hidden match lets the search go on through
     * later siblings.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void sharedTextGivesItsLinkToTheMainScreen() {
        Intent open = share("Look at this " + LINK);
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LINK, open.getStringExtra("fromShareActivity"));
        MainActivity activity = main.get();
        assertEquals(LINK, clip(activity));
        assertTrue(activity.fromShare);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // lastLink is only checked after a focus gain, the point at which the main screen takes up
        // the link.
        activity.onWindowFocusChanged(true);
        assertEquals(LINK, MainActivity.lastLink);
    }

    @Test
    public void linkWithoutTikTokGetsTheSnackbarAndTextWithoutLinkNothing() {
        MainActivity activity = main.get();
        String only = activity.getString(R.string.only_twiiter_link);
        // example.com lacks tiktok.com, so nothing is forwarded: the snackbar text must be visible
        // and fromShare stays false.
        share("https://example.com/v/1");
        assertTrue(shows(activity.getWindow().getDecorView(), only));
        assertFalse(activity.fromShare);

        assertNull(share("no link here"));
    }
}
