/*
 * Robolectric tests for the policy screen. Each document row opens a dialog fragment whose WebView
 * shows a Remote Config value: inline HTML for the policy key, or a loaded URL for the terms key.
 * A key with no value shows an unavailable message instead. RemoteValues sets those values before
 * the activity is built and clears them after each test. The other rows open data management and
 * clear web cookies.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.download.PrefsManager;

import com.midanix.videodownloaderfortiktok.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    private PolicyActivity activity;

    @Before
    public void setUp() throws Exception {
        // As at the start of the app, for this test's application.
        PrefsManager.instance = new PrefsManager(RuntimeEnvironment.getApplication());
        // Only the policy and term_of_use keys get values; cookie_policy_link is left unset so
        // that its dialog shows the unavailable state.
        RemoteValues.fetch("policy", "<p>Privacy</p>", "term_of_use", "https://example.com/terms");
        activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the values and the prefs keeps them from reaching the next test.
        RemoteValues.clear();
        PrefsManager.instance = null;
    }

    /**
     * Clicks a row and idles so the dialog fragment's transaction commits. It then checks that the
     * fragment under tag is showing its dialog and returns that dialog's root view for lookups.
     */
    private View open(int row, String tag) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void documentsOpenInTheirDialogs() {
        View privacy = open(R.id.privayPolicy, "policy");
        WebView page = privacy.findViewById(R.id.policyWebView);
        // The policy value is HTML, so it goes in through loadDataWithBaseURL rather than as a
        // URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Privacy"));
        privacy.findViewById(R.id.policyClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After close and an idle, the fragment has been removed from the manager, not merely
        // hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("policy"));

        View terms = open(R.id.termOfUse, "term_of_use");
        // The terms value is a URL, so the WebView loads it directly.
        assertEquals("https://example.com/terms", shadowOf((WebView) terms.findViewById(R.id.policyWebView)).getLastLoadedUrl());

        View cookies = open(R.id.cookiesPolicy, "cookie_policy_link");
        assertEquals(View.GONE, cookies.findViewById(R.id.policyWebView).getVisibility());
        assertEquals(View.VISIBLE, cookies.findViewById(R.id.policyUnavailable).getVisibility());
    }

    @Test
    public void dataManagementAndClearCache() {
        activity.findViewById(R.id.dataManagement).performClick();
        assertEquals(DataManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Robolectric does not run the started intent, so the activity is built separately to
        // check its title.
        DataManagementActivity data = Robolectric.buildActivity(DataManagementActivity.class).setup().get();
        assertEquals(data.getString(R.string.label_data_management), data.getTitle().toString());

        // A cookie is set first so that clearing can be observed: after the click, the cookie
        // manager returns null for that site.
        CookieManager.getInstance().setCookie("https://example.com", "session=1");
        activity.findViewById(R.id.clearCache).performClick();
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
        assertEquals(activity.getString(R.string.cleared), ShadowToast.getTextOfLatestToast());
    }
}
