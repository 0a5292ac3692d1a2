/*
 * Robolectric tests for the main screen: tabs and pages, the ad slots, the navigation drawer's
 * rows, the rate dialog and the order of back presses. Each test launches MainActivity with the
 * intro marked as seen, then drives it through clicks on views found by walking the view tree. The
 * drawer is animated, so each open or close is followed by slide, which advances the looper clock
 * and draws frames until the motion settles. Prefs and the process-wide night mode are reset
 * around each test so that one test's choices do not reach the next.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import app.download.PrefsManager;
import app.downloader.ui.FilesFragment;
import app.downloader.ui.UrlDownloadFragment;

import com.google.android.gms.ads.AdView;
import com.midanix.videodownloaderfortiktok.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // As at the start of the app, for this test's application.
        PrefsManager.instance = new PrefsManager(RuntimeEnvironment.getApplication());
        // The default night mode is a static setting shared by the whole process, and the
        // dark-mode row changes it, so it is reset both before and after each test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        activity = launch();
    }

    @After
    public void tearDown() {
        PrefsManager.instance = null;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The main screen once the intro was seen. */
    static MainActivity launch() {
        // Marking the intro as seen keeps MainActivity from finishing and starting IntroActivity
        // on launch.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).setShowAppIntro(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs work posted during setup before the test looks at the screen.
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects, in tree order, the text of each shown TextView with non-empty text under view,
     * including view itself. isShown also requires every ancestor to be visible, so text inside
     * hidden parents is skipped.
     */
    static void texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first view of the given type in depth-first order, starting with view itself, or
     * null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer and clicks the row showing the name. */
    private void clickRow(String name) {
        // Reopens the drawer only when it is closed, since clicking a row such as Gallery closes
        // it.
        if (!activity.drawerResult.builder.drawerLayout.isDrawerOpen(activity.drawerResult.builder.drawerGravity)) {
            openDrawer();
        }
        ViewGroup list = activity.drawerResult.builder.recyclerView;
        // Only rows the RecyclerView has laid out are its children. A row outside the laid-out
        // area is therefore not found, and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            texts(list.getChildAt(i), rowTexts);
            // A row matches when any of its shown texts equals name exactly; the first matching
            // row is clicked.
            if (rowTexts.contains(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Lets the drawer slide: the looper's time runs on and each frame is drawn. */
    private void slide() {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's current size, so the window must already be laid out; a
        // zero width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the clock about 960 ms. DrawerLayout advances its settle
        // animation from computeScroll, which runs during draw, so drawing each frame is what
        // moves the drawer.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    private DrawerLayout openDrawer() {
        // The navigation button is taken to be the first ImageButton in the toolbar.
        find(activity.toolbar, ImageButton.class).performClick();
        slide();
        DrawerLayout drawerLayout = activity.drawerResult.builder.drawerLayout;
        assertTrue(drawerLayout.isDrawerOpen(activity.drawerResult.builder.drawerGravity));
        return drawerLayout;
    }

    /**
     * Opens the rate dialog from the main screen, sets the stars on its RatingBar and presses the
     * given dialog button. It then idles so the click's follow-up work has run before the caller
     * checks the result.
     */
    private AlertDialog rate(int stars, int button) {
        activity.findViewById(R.id.rateApp).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(stars);
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private boolean showRateDialog() {
        // The flag is read with a default of true, so a flag that was never written counts as
        // still showing the dialog.
        return PrefsManager.getInstance(activity).prefs.getBoolean("showRateDialog", true);
    }

    @Test
    public void mainScreenHasTabsPagesAdsAndOpensTikTok() {
        assertEquals(2, activity.tabLayout.getTabCount());
        assertEquals("Paste link", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Video list", activity.tabLayout.getTabAt(1).getText().toString());
        // The page fragments are looked up by the tags f0 and f1, one for each page position.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof UrlDownloadFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof FilesFragment);
        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertTrue(activity.toolbar.isShown());
        assertTrue(activity.adViewContainer.isShown());
        assertTrue(activity.adViewContainer.getChildAt(0) instanceof AdView);
        assertNotNull(activity.nativeAd);

        activity.findViewById(R.id.openTikTok).performClick();
        // Before any launcher activity is registered for the package, clicking the button shows
        // the no_face toast.
        assertEquals(activity.getString(R.string.no_face), ShadowToast.getTextOfLatestToast());
        ComponentName tikTok = new ComponentName("com.zhiliaoapp.musically", "com.zhiliaoapp.musically.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the component with a MAIN/LAUNCHER filter in the shadow package manager lets
        // the package's launch intent resolve, so the second click starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(tikTok);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(tikTok, launcher);
        activity.findViewById(R.id.openTikTok).performClick();
        assertEquals("com.zhiliaoapp.musically", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void drawerShowsHeaderAndEightRowsEachDoingItsJob() {
        DrawerLayout drawerLayout = openDrawer();
        List<String> shown = new ArrayList<>();
        texts(activity.drawerResult.builder.sliderLayout, shown);
        // The header's two texts come first, then the row labels in drawer order; a hidden or
        // empty TextView would be missing from this list.
        assertEquals(List.of(activity.getString(R.string.app_name_desc), activity.getString(R.string.app_name),
                "Gallery", "Help", "Share app", "Dark mode", "Rate us", "Settings", "Exit"), shown);

        clickRow("Gallery");
        // Gallery switches to page 1 and starts closing the drawer; slide lets the close finish
        // before the closed check.
        assertEquals(1, activity.viewPager.getCurrentItem());
        slide();
        assertFalse(drawerLayout.isDrawerOpen(activity.drawerResult.builder.drawerGravity));
        clickRow("Help");
        assertEquals(IntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickRow("Share app");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
        clickRow("Rate us");
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RatingBar.class));
        // The dialog is dismissed before moving on, so the later rows run with no dialog on
        // screen.
        ShadowDialog.getLatestDialog().dismiss();
        clickRow("Settings");
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickRow("Dark mode");
        // Dark mode both stores "dark" in prefs and sets the process-wide default to
        // MODE_NIGHT_YES.
        assertEquals("dark", PrefsManager.getInstance(activity).isNightModeEnabled());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        clickRow("Exit");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogSendsHighRatingsToTheStoreAndLowOnesToFeedbackMail() {
        // Four stars with the positive button opens the store listing through a market URI built
        // from the package name, and turns the rate-dialog flag off.
        rate(4, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertFalse(showRateDialog());

        // Three stars goes to a mail chooser instead, so for these inputs the store threshold lies
        // between three and four stars.
        rate(3, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(activity.getString(R.string.developer_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        rate(5, DialogInterface.BUTTON_NEUTRAL);
        // After the neutral button the flag reads true, so the dialog can come back, while the
        // negative button turns it off. Neither button starts an activity, even at five stars.
        assertTrue(showRateDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        rate(5, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(showRateDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogWhileANativeAdIsLoaded() {
        // nativeAd was loaded during launch, so back shows the exit dialog fragment instead of
        // leaving.
        activity.onBackPressed();
        idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("exit_app");
        assertTrue(exit.getDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Only the dialog's exit button finishes the activity.
        exit.getDialog().findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutAdClosesDrawerThenGoesToFirstPageThenLeaves() {
        // Without a loaded native ad, back follows its plain order: close the drawer, then return
        // to the first page, then finish.
        activity.nativeAd = null;
        DrawerLayout drawerLayout = openDrawer();
        activity.viewPager.setCurrentItem(1);
        activity.onBackPressed();
        slide();
        assertFalse(drawerLayout.isDrawerOpen(activity.drawerResult.builder.drawerGravity));
        // The first back only closes the drawer, and the page stays at 1.
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertFalse(activity.isFinishing());
        // On page 0 with the drawer closed, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
