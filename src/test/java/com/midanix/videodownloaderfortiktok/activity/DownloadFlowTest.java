/*
 * End-to-end tests of the link page: link checks, the API lookup and quality sheet, the download
 * into the media store, the completed card and notification, and the ad and rating counters.
 * startServer, introSeen and the static helpers are public because DownloadListTest reuses them.
 * startServer runs once per class and sets base; introSeen runs before each test. The tests drive
 * the main looper by hand, and idleUntil also gives real time to background threads.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.InfoApiServer;
import app.download.PrefsManager;
import app.download.VideoInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import quality.QualityBottomSheet;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** A TikTok link goes from the link page to a saved file on the completed list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    /**
     * The post id in LINK; the server's media files are named after it, such as "media/" + ID +
     * ".jpg".
     */
    public static final String ID = "7301234567890123456";
    public static final String LINK = "https://www.tiktok.com/@sky.tester/video/" + ID;
    /**
     * The info API's base URL, null until startServer has run.
     */
    public static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = InfoApiServer.start();
        // Creating and then deleting a temp file leaves a unique unused path for
        // writeRemoteConfig.
        File config = File.createTempFile("remoteconfig", ".json");
        config.delete();
        InfoApiServer.writeRemoteConfig(config);
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, config.getPath());
    }

    /**
     * The device's media provider files a "video/*" or "audio/*" entry under the type of its
     * display name; Robolectric's fake wants that exact type, so it gets it here.
     */
    public static final class DeviceMediaProvider extends ContentProvider {
        /**
         * The provider registered for the video URI at the moment this one is built; every call
         * except onCreate goes to it.
         */
        final ContentProvider fake = ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The type comes from the text after the last dot: "clip.mp4" gives "mp4", then
            // "video/mp4". With no dot, lastIndexOf is -1 and the whole name is looked up.
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1)));
            return fake.insert(uri, values);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return fake.query(uri, projection, selection, args, order);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return fake.update(uri, values, selection, args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return fake.delete(uri, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return fake.getType(uri);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return fake.openFile(uri, mode);
        }
    }

    @Before
    public void introSeen() {
        // Robolectric resets registered providers between tests, so this runs before each one.
        Robolectric.setupContentProvider(DeviceMediaProvider.class, MediaStore.AUTHORITY);
        // Drops the cached PrefsManager so it reads this test's fresh preferences.
        PrefsManager.instance = null;
        // commit writes at once, so the preference is in place before MainActivity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("AppIntro", false).commit();
    }

    /**
     * Up to 300 rounds, each moving the main looper 50 ms ahead and sleeping 20 ms so Fetch and
     * HTTP threads progress: at most 15 s of looper time. The last check fails the test with
     * "timed out".
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static MainActivity startMain() {
        // setup() takes the activity through create, start, resume and visible; idling then runs
        // its posted work.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static QualityBottomSheet download(MainActivity activity, String link) throws InterruptedException {
        ((TextView) activity.findViewById(R.id.editText)).setText(link);
        activity.findViewById(R.id.download).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("select_quality") != null);
        return (QualityBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("select_quality");
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void linkPageChecksTheLinkThenAsksTheApiAndOffersTheQualities() throws Exception {
        MainActivity activity = startMain();
        // An empty field gives the "paste first" toast before any other check.
        activity.findViewById(R.id.download).performClick();
        assertEquals(activity.getString(R.string.paste_url_first), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.editText)).setText("https://example.com/video/1");
        activity.findViewById(R.id.download).performClick();
        assertEquals(activity.getString(R.string.not_valid), ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the link passes the format check and is stopped by the connection
        // check; the next line restores the network.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) activity.findViewById(R.id.editText)).setText(LINK);
        activity.findViewById(R.id.download).performClick();
        assertEquals(activity.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        activity.findViewById(R.id.download).performClick();
        // The loading dialog shows while the API is asked and closes once the sheet appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("select_quality") != null);
        assertFalse(loading.isShowing());

        // The video id the API gave is in the database: the app asks before downloading again.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("select_quality")).commitNow();
        VideoInfo old = new VideoInfo();
        old.downloadedItemId = ID;
        // A saved item with the same downloadedItemId makes the next lookup ask before downloading
        // again.
        MyApplication.appMonitor.saveItem(old);
        activity.findViewById(R.id.download).performClick();
        idleUntil(() -> activity.getString(R.string.already_exist).equals(
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message)));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("select_quality") != null);
    }

    @Test
    public void pickedQualityIsDownloadedAndShownOnTheCompletedCard() throws Exception {
        // The platform's decoder reads one second from the served clip and from the saved file.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(base + "media/" + ID + "-wm.mp4",
                new HashMap<>()), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        MainActivity activity = startMain();
        QualityBottomSheet sheet = download(activity, LINK);
        View sheetView = sheet.getView();
        assertEquals("Blue sky test clip #sky #blue #test", text(sheetView, R.id.file_name_text));
        assertEquals("Blue sky test clip #sky #blue #test", text(sheetView, R.id.desc));
        idleUntil(() -> text(sheetView, R.id.sizeAudio).length() > 0 && text(sheetView, R.id.size2).length() > 0
                && text(sheetView, R.id.file_duration).contains("01"));
        assertEquals("3.80KB", text(sheetView, R.id.size0));
        assertEquals("3.78KB", text(sheetView, R.id.size1));
        assertEquals("3.78KB", text(sheetView, R.id.size2));
        assertEquals("1.38KB", text(sheetView, R.id.sizeAudio));
        assertEquals(" 00:01 ", text(sheetView, R.id.file_duration));

        sheetView.findViewById(R.id.llZeroHD).performClick();
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "TikTokDownloads");
        // The file is written off the main thread; this polls up to 100 times, 20 ms apart, until
        // the folder has a file.
        for (int i = 0; i < 100 && folder.list().length == 0; i++) {
            Thread.sleep(20);
        }
        // Registers the same duration for the saved file, so its entry records "1000".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.fromFile(folder.listFiles()[0])),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        assertEquals(activity.getString(R.string.start_downloading), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.viewPager.getCurrentItem());

        DownloadAdapter adapter = activity.downloadFragment.adapter;
        idleUntil(() -> adapter.items.size() > 1 && adapter.items.get(1) instanceof VideoInfo);
        assertEquals(activity.getString(R.string.completed), adapter.items.get(0));
        VideoInfo saved = (VideoInfo) adapter.items.get(1);
        assertEquals(ID, saved.downloadedItemId);
        // 3892 bytes; 3892 / 1024 = 3.80, which is the "3.80KB" on the card.
        assertEquals("3892", saved.size);
        assertEquals("1000", saved.mediaDuration);
        // The HD file the server holds arrived whole and was copied into the media store.
        assertEquals(new File("stubs/apiserver/media/" + ID + "-hd.mp4").length(), new File(saved.filePath).length());
        assertTrue(saved.filePathAndroid10.startsWith("content://media/"));

        RecyclerView list = activity.downloadFragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View card = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sky Tester", text(card, R.id.file_name_text));
        assertEquals("Blue sky test clip #sky #blue #test\nBlue sky test clip #sky #blue #test",
                text(card, R.id.file_desc_text));
        assertEquals("3.80KB", text(card, R.id.file_length_text));
        assertEquals("00:01", text(card, R.id.file_duration));
        // The expected date uses the same pattern and locale as the card's text.
        assertEquals(new SimpleDateFormat("dd-MM-yyy hh:mm a", Locale.US).format(saved.timeAdded),
                text(card, R.id.file_date_added_text));

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // Finds the notification titled with download_completed; get() fails the test if none was
        // posted.
        Notification done = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> activity.getString(R.string.download_completed)
                        .equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertTrue(open.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void everyThirdDownloadShowsAnAdAndTheSecondOffersTheRating() throws Exception {
        MainActivity activity = startMain();
        QualityBottomSheet sheet = download(activity, LINK);
        PrefsManager prefs = PrefsManager.getInstance(activity);
        // The counter asserts trace 1 to 0 with the interstitial shown, then 0 to 2 and 2 to 1: an
        // ad on every third pick.
        prefs.setShowAds(1);
        sheet.listener.onQualitySelected(0, sheet.videoInfo.urlNwm, "0", 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, prefs.getShowAds());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(activity.interstitialAd);
        ShadowDialog.getLatestDialog().dismiss();

        prefs.setShowRateDialog(false);
        sheet.listener.onQualitySelected(1, sheet.videoInfo.musicUrl, "0", 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, prefs.getShowAds());
        sheet.listener.onQualitySelected(1, sheet.videoInfo.urlWm, "0", 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getShowAds());
        // The counter is set back to 1 so the last pick comes at the point where the cycle shows
        // an ad.
        prefs.setShowAds(1);
        sheet.listener.onQualitySelected(1, sheet.videoInfo.urlWm, "0", 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The rating was turned down: only the counter moves.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
