/*
 * Checks what each action of a completed download card does when reached by tap, long press or the
 * more button's popup menu. The actions are play, delete, visit site, the copy actions, share with
 * its interstitial rhythm, repost, view picture and rename. startWithRecord saves one completed
 * VideoInfo through MyApplication.appMonitor for a real copied file and opens MainActivity on the
 * list page. card finds that record's holder in the FilesFragment's RecyclerView, and menu and
 * pick drive its popup. Other test classes reuse these static helpers. Results are read from
 * started intents, the clipboard, toasts, dialogs, the adapter's items and appMonitor.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.download.PrefsManager;
import app.download.VideoInfo;
import app.downloader.ui.FilesFragment;

/** The actions of a completed card in the video list. */
@RunWith(RobolectricTestRunner.class)
public class CompletedItemActionsTest {
    /**
     * The post link the user saw; it differs from FILE_URL, so tests can tell which of the two an
     * action used.
     */
    public static final String POST = "https://www.tiktok.com/@sky.tester/video/7301234567890123456";
    /**
     * Stored as the record's download url only, so that actions meant to use the post link can be
     * told apart from it.
     */
    static final String FILE_URL = "http://127.0.0.1:9/media/7301234567890123456.mp4";

    MainActivity activity;
    File file;

    /** Saves one completed record with a real file, then opens the main screen on the list page. */
    public static MainActivity startWithRecord(File file, String desc, String cover) throws Exception {
        // Resets the PrefsManager singleton and lastLink and turns off the intro, as the other
        // activity tests do; Files.copy without options throws if the target exists, so each call
        // needs a path with no file on it.
        Context app = RuntimeEnvironment.getApplication();
        PrefsManager.instance = null;
        MainActivity.lastLink = "";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("AppIntro", false).commit();
        // The stub mp4 is read from a path relative to the working directory of the test run.
        Files.copy(Paths.get("stubs/apiserver/media/7301234567890123456.mp4"), file.toPath());
        VideoInfo info = new VideoInfo();
        info.downloadedItemId = "7301234567890123456";
        info.postTitle = "Blue sky";
        info.desc = desc;
        info.url = FILE_URL;
        info.tikTokPostUrl = POST;
        info.videoCoverSrc = cover;
        info.isVideo = true;
        info.size = "3871";
        info.mediaDuration = "1000";
        info.filePath = file.getPath();
        // Both the plain path and its file URI are stored; the player intent carries the URI form,
        // as the tap test checks.
        info.filePathAndroid10 = Uri.fromFile(file).toString();
        info.userName = file.getName();
        // Saved before MainActivity is built, so the record is already stored when the list is
        // created.
        MyApplication.appMonitor.saveItem(info);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 is the files list; the looper is idled so its fragment is attached before tests
        // look it up.
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static FilesFragment files(MainActivity activity) {
        // Looked up by the tag "f1", matching page 1 selected in startWithRecord.
        return (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    public static DownloadAdapter.CardViewHolder card(MainActivity activity) {
        RecyclerView list = files(activity).recyclerView;
        // Measuring and laying out the list by hand at 1080x1920 makes the RecyclerView create and
        // bind its rows without a real screen; the first CardViewHolder found is returned and
        // other holder types are skipped.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof DownloadAdapter.CardViewHolder) {
                return (DownloadAdapter.CardViewHolder) holder;
            }
        }
        throw new AssertionError("no completed card");
    }

    /** Opens the card's menu and picks the entry with the given id. */
    public static void menu(MainActivity activity, int id) {
        card(activity).moreButton.performClick();
        pick(id);
    }

    /** Picks the entry with the given id in the popup menu on screen. */
    public static void pick(int id) {
        // The latest popup is the one the more button just opened; entries are matched by menu id,
        // not position, and the looper is idled so the action's result is in place.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry");
    }

    public static String clip(MainActivity activity) {
        // Reads the first item of the primary clip, which throws if nothing was copied.
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        // A TikTokDownloads folder under the public Movies directory, created first so Files.copy
        // has a parent to write into.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "TikTokDownloads/clip.mp4");
        file.getParentFile().mkdirs();
        // The caption holds #sky and #blue_2 followed by "!", which the hashtag test relies on.
        activity = startWithRecord(file, "Blue sky #sky #blue_2!", "");
    }

    @Test
    public void tapPlaysAndMenuDeleteAsksThenRemovesFileAndRow() {
        card(activity).cardView.performClick();
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivityNew.class.getName(), played.getComponent().getClassName());
        // The player receives the file URI form of the path, not the plain path.
        assertEquals(Uri.fromFile(file).toString(), played.getStringExtra("videofilename"));

        menu(activity, R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_text_delete), shadowOf(dialog).getMessage().toString());
        assertTrue(file.exists());
        // The file survives until the dialog is confirmed; afterwards it is gone, no VideoInfo row
        // is left in the adapter, and appMonitor returns a record with no id for that path.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(files(activity).adapter.items.stream().anyMatch(o -> o instanceof VideoInfo));
        assertNull(MyApplication.appMonitor.findByFilePath(file.getPath()).id);
    }

    @Test
    public void longPressOffersTheActionsAndItsDeleteAsks() {
        card(activity).cardView.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The long-press dialog lists six actions; the last one, index 5, leads to the same delete
        // confirmation as the menu.
        assertEquals(6, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.dialog_text_delete),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Visit site and Copy link give the post the user linked, not the file's download URL. */
    @Test
    public void visitSiteAndCopyLinkUseThePostLink() {
        menu(activity, R.id.visit_site);
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(POST, visit.getDataString());
        menu(activity, R.id.copy_link);
        assertEquals(POST, clip(activity));
        menu(activity, R.id.copy_all);
        // Copy all joins the title and the caption with a newline.
        assertEquals("Blue sky\nBlue sky #sky #blue_2!", clip(activity));
    }

    @Test
    public void visitSiteWithNoAppToOpenItSaysSo() {
        // With activity checking on, a view intent that no app can handle cannot start, so the
        // card shows the no-app toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(activity, R.id.visit_site);
        assertEquals(activity.getString(R.string.no_app_found), ShadowToast.getTextOfLatestToast());
    }

    /** Hashtags are every "#word" of the caption, each followed by a space. */
    @Test
    public void copyHashtagsTakesTheTagsOfTheCaption() {
        menu(activity, R.id.copy_tags);
        // Each tag is followed by one space, the last one included, and the trailing "!" is not
        // part of the tag.
        assertEquals("#sky #blue_2 ", clip(activity));
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }

    /** The first share and then every third goes through the interstitial; each one shares. */
    @Test
    public void shareShowsTheInterstitialEveryThirdTime() {
        DownloadAdapter adapter = files(activity).adapter;
        // Over four shares, an ad is expected on the first and the fourth only: share 1 shows it,
        // shares 2 and 3 do not, and share 4 does.
        boolean[] adShown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            InterstitialAd before = adapter.interstitialAd;
            menu(activity, R.id.share);
            // A shown ad is used up: the adapter lets go of it.
            adShown[i] = before != null && adapter.interstitialAd == null;
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("video/*", send.getType());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(adShown[0]);
        assertFalse(adShown[1]);
        assertFalse(adShown[2]);
        assertTrue(adShown[3]);
    }

    private void rename(String newName) {
        menu(activity, R.id.rename);
        androidx.appcompat.app.AlertDialog rename =
                (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is the first child of the first child of the dialog's custom frame, so
        // this lookup depends on how the rename layout is nested.
        EditText name = (EditText) ((ViewGroup) ((ViewGroup) rename.findViewById(R.id.custom)).getChildAt(0)).getChildAt(0);
        name.setText(newName);
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file that cannot be moved keeps its entry and row under the old name. */
    @Test
    public void renameThatCannotMoveTheFileKeepsTheEntry() {
        // Deleting the file first makes the move fail; the error toast must show and both
        // appMonitor and the adapter keep the old entry.
        assertTrue(file.delete());
        rename("renamed");
        assertEquals(activity.getString(R.string.unknown_error_retry), ShadowToast.getTextOfLatestToast());
        assertEquals("clip.mp4", MyApplication.appMonitor.findByFilePath(file.getPath()).userName);
        assertNull(MyApplication.appMonitor.findByFilePath(new File(file.getParentFile(), "renamed.mp4").getPath()).id);
        assertTrue(files(activity).adapter.items.stream()
                .anyMatch(o -> o instanceof VideoInfo && ((VideoInfo) o).filePath.equals(file.getPath())));
    }

    @Test
    public void repostRenameAndViewPicture() {
        menu(activity, R.id.repostFB);
        Intent fb = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Repost wraps, in a chooser, a send intent bound to one app package.
        assertEquals("com.facebook.katana", fb.getPackage());

        menu(activity, R.id.view_picture);
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenShow.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getBooleanExtra("isVideo", false));

        // A successful rename moves the file, keeps the .mp4 extension and stores the record under
        // the new path with the new name.
        rename("renamed");
        VideoInfo row = MyApplication.appMonitor.findByFilePath(
                new File(file.getParentFile(), "renamed.mp4").getPath());
        assertEquals("renamed.mp4", row.userName);
        assertTrue(new File(row.filePath).exists());
        assertFalse(file.exists());
    }
}
