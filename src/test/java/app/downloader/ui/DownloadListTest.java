/*
 * Tests the download list page under Robolectric: rows for downloads Fetch is still running, and
 * the pages of completed videos below a "Completed" header. startServer brings up
 * DownloadFlowTest's shared server and a second local server that sends one body slowly, in byte
 * ranges, so a download is still running while a test pauses, resumes, re-parses or deletes its
 * row. The helpers switch to the list page, lay the RecyclerView out at 1080x1920 to reach row
 * views, find running entries by their "username" extra, and ask Fetch directly what it still
 * holds. Before each test, introSeen registers the media provider and marks the intro as seen.
 */
package app.downloader.ui;

import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.idleUntil;
import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.startMain;
import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.text;
import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadHelper;
import app.download.VideoInfo;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import com.sun.net.httpserver.HttpServer;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import config.RefreshFlags;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rows of running downloads and the pages of completed ones. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
    /**
     * 204800 bytes; the running-row test expects the row's total to read "200.00KB" and the saved
     * size to be this exact number.
     */
    static final int SIZE = 200 * 1024;
    /**
     * Set once by startServer; enqueueSlow points every slow download at it.
     */
    static String slowUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        // Sets DownloadFlowTest.base, which enqueueSlow uses for cover images and the other tests
        // use for quick media files.
        DownloadFlowTest.startServer();
        slowUrl = startSlowServer();
    }

    /**
     * Serves SIZE bytes in byte ranges at about 100 KB/s in all (one 1 KB piece at a time), so a
     * download stays running while the test acts on its row.
     */
    static String startSlowServer() throws IOException {
        // Port 0 lets the system choose a free port, and binding to loopback keeps the server
        // local; backlog 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool lets the size probe and a resumed range request be served at the same
        // time. Daemon threads let the JVM exit, because the server is never stopped.
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable);
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> {
            int from = 0;
            int to = SIZE - 1;
            // "bytes=1000-" gives from 1000 and leaves to at 204799; "bytes=0-99" gives 0 to 99.
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                // The -1 limit keeps the empty text after the dash, so bounds[1] exists even for
                // an open range.
                String[] bounds = range.substring("bytes=".length()).split("-", -1);
                from = Integer.parseInt(bounds[0]);
                to = bounds[1].isEmpty() ? to : Integer.parseInt(bounds[1]);
                // For "bytes=1000-" this is "bytes 1000-204799/204800", which tells the client
                // where the partial body fits.
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + SIZE);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            // 206 for a range, 200 for the whole file. The length counts both ends: 204799 + 1 -
            // 1000 = 203800.
            exchange.sendResponseHeaders(range != null ? 206 : 200, to + 1 - from);
            try (OutputStream body = exchange.getResponseBody()) {
                // One 1 KB piece every 10 ms, or about 2 s for the whole file. For 203800 bytes
                // that is 199 full pieces and a last piece of 24 bytes, which is what Math.min
                // caps.
                for (int at = from; at <= to; at += 1024) {
                    // Every connection takes the same class lock for each piece, so two downloads
                    // take turns and together stay near 100 KB/s instead of doubling the rate.
                    synchronized (DownloadListTest.class) {
                        body.write(new byte[Math.min(1024, to + 1 - at)]);
                        body.flush();
                        Thread.sleep(10);
                    }
                }
            } catch (IOException | InterruptedException e) {
                // The client went away (the size probe, a pause, a delete): stop sending.
            }
        });
        server.start();
        // The context at "/" answers every path, so the file name in the URL only gives the
        // download its ".mp4" name.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
    }

    @Before
    public void introSeen() {
        // introSeen is an instance method, so a throwaway DownloadFlowTest runs it: media provider
        // registered, intro flag cleared.
        new DownloadFlowTest().introSeen();
    }

    /**
     * Robolectric does no layout pass by itself, so each call measures and lays the list out again
     * to bind holders for the adapter's current items. A position outside the 1920-pixel height
     * has no holder, and reading its itemView throws.
     */
    static View row(FilesFragment files, int position) {
        RecyclerView list = files.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Switches to the list page and returns its fragment. */
    static FilesFragment listPage(MainActivity activity) {
        // Item 1 of the pager is the list page; idling lets the pager create and attach its
        // fragment.
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // "f1" is the tag the pager's fragment adapter gives the fragment for item 1.
        return (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    /**
     * Headers, ads and running entries are skipped, so this gives the completed titles in list
     * order, as "[clip 23, clip 22]".
     */
    static String titles(DownloadAdapter adapter) {
        return adapter.items.stream().filter(item -> item instanceof VideoInfo)
                .map(item -> ((VideoInfo) item).postTitle).collect(Collectors.toList()).toString();
    }

    /** A video the quality sheet would enqueue: the file's URL and the name its row shows. */
    static VideoInfo video(String url, String title) {
        VideoInfo info = new VideoInfo();
        info.url = url;
        // The row shows userUsername as its title, and enqueue copies it into the download's
        // "username" extra that entry() matches on.
        info.userUsername = title;
        info.tikTokPostUrl = DownloadFlowTest.LINK;
        info.isVideo = true;
        return info;
    }

    /** Enqueues a video from the slow server as the quality sheet does; returns its row's entry. */
    static DownloadAdapter.DownloadEntry enqueueSlow(DownloadAdapter adapter, String title) throws Exception {
        VideoInfo info = video(slowUrl, title);
        // The cover comes from the shared server, so the running-row test can wait for the row's
        // image to load.
        info.videoCoverSrc = DownloadFlowTest.base + "media/" + DownloadFlowTest.ID + ".jpg";
        DownloadHelper.saveDownloadRecord(info);
        // Waits until the row exists and has received bytes, so the slow download has really
        // started. entry() is called twice because the first call may still return null.
        idleUntil(() -> entry(adapter, title) != null && entry(adapter, title).download.getProgress() > 0);
        return entry(adapter, title);
    }

    static DownloadAdapter.DownloadEntry entry(DownloadAdapter adapter, String title) {
        // Matches on Fetch's "username" extra and takes the first entry in list order. A download
        // without that extra reads as "", so it never matches a non-empty title.
        return (DownloadAdapter.DownloadEntry) adapter.items.stream().filter(item -> item instanceof DownloadAdapter.DownloadEntry
                && title.equals(((DownloadAdapter.DownloadEntry) item).download.getExtras().getString("username", "")))
                .findFirst().orElse(null);
    }

    /** What Fetch holds for the download with this id, or null. */
    static Download fetched(int id) {
        List<Download> group = new ArrayList<>();
        // Fetch answers through a callback on the main looper, so the group stays empty until the
        // idle on the next line. The result is a fresh read from Fetch, not the adapter's copy.
        MyApplication.getFetchInstance().getDownloadsInGroup(-1246295935, group::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        return group.stream().filter(download -> download.getId() == id).findFirst().orElse(null);
    }

    static int icon(View row) {
        // The resource id the action button's drawable was created from, which tells the pause
        // icon from the resume icon.
        return shadowOf(((ImageView) row.findViewById(R.id.actionButton)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void runningRowPausesAndResumesToTheEnd() throws Exception {
        MainActivity activity = startMain();
        FilesFragment files = listPage(activity);
        DownloadAdapter adapter = files.adapter;
        DownloadAdapter.DownloadEntry entry = enqueueSlow(adapter, "slow.clip");
        int id = entry.id;
        // totalBytes becomes known once the response's length has arrived; the progress and
        // remaining-size checks below need it.
        idleUntil(() -> entry.totalBytes > 0);
        View row = row(files, adapter.items.indexOf(entry));
        assertEquals("slow.clip", text(row, R.id.titleTextView));
        assertEquals(activity.getString(R.string.downloading_), text(row, R.id.status_TextView));
        int progress = ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
        assertTrue(progress > 0 && progress < 100);
        assertTrue(text(row, R.id.remaining_TextView).endsWith("KB/200.00KB"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadSpeedTextView).getVisibility());
        assertEquals(DownloadHelper.formatSpeed(activity, entry.totalBytes), text(row, R.id.downloadSpeedTextView));
        assertEquals(R.drawable.ic_pause_download, icon(row));
        ImageView cover = row.findViewById(R.id.imageView);
        // The cover loads off the main thread; the row shows it only as a RoundedBitmapDrawable.
        idleUntil(() -> cover.getDrawable() instanceof RoundedBitmapDrawable);

        row.findViewById(R.id.actionButton).performClick();
        idleUntil(() -> entry.download.getStatus() == Status.PAUSED);
        assertEquals(Status.PAUSED, fetched(id).getStatus());
        // What Fetch kept on pause. It must be less than SIZE, so the resume has to ask the server
        // for a range.
        long kept = fetched(id).getDownloaded();
        assertTrue(kept < SIZE);
        // The adapter rebinds the row on the status change, so the row view is looked up again.
        row = row(files, adapter.items.indexOf(entry));
        assertEquals(activity.getString(R.string.paused), text(row, R.id.status_TextView));
        assertEquals(R.drawable.ic_added_download, icon(row));

        row.findViewById(R.id.actionButton).performClick();
        idleUntil(() -> entry.download.getStatus() == Status.DOWNLOADING);
        assertEquals(activity.getString(R.string.downloading_), text(row(files, adapter.items.indexOf(entry)), R.id.status_TextView));
        // The download goes on from where it stopped and ends on the completed list.
        idleUntil(() -> !adapter.items.contains(entry));
        // Fetch drops its record once the download completes and the video moves to the completed
        // list.
        assertNull(fetched(id));
        VideoInfo saved = (VideoInfo) adapter.items.stream().filter(item -> item instanceof VideoInfo).findFirst().get();
        assertEquals("slow.clip", saved.userUsername);
        assertEquals(String.valueOf(SIZE), saved.size);
    }

    @Test
    public void downloadingHeaderGoesWhenTheLastRunningDownloadEnds() throws Exception {
        MainActivity activity = startMain();
        DownloadAdapter adapter = listPage(activity).adapter;
        DownloadAdapter.DownloadEntry slow = enqueueSlow(adapter, "slow.clip");
        // A quick one finishes while the slow one runs: "Completed" comes above "Downloading".
        DownloadHelper.saveDownloadRecord(video(DownloadFlowTest.base + "media/" + DownloadFlowTest.ID + ".mp4", "quick.clip"));
        idleUntil(() -> adapter.items.stream().filter(item -> item instanceof VideoInfo).count() == 1);
        assertTrue(adapter.items.contains(slow));
        idleUntil(() -> !adapter.items.contains(slow));
        // Three items: the "Completed" header and the two finished videos. The "Downloading"
        // header left with its last entry.
        idleUntil(() -> adapter.items.size() == 3);
        assertEquals(activity.getString(R.string.completed), adapter.items.get(0));
        assertFalse(adapter.items.contains(activity.getString(R.string.downloading_)));
    }

    @Test
    public void rowMenuParsesAgainOrDeletesAfterAsking() throws Exception {
        MainActivity activity = startMain();
        FilesFragment files = listPage(activity);
        DownloadAdapter adapter = files.adapter;
        // Two slow downloads share the server's lock, so each gets about half the rate and both
        // are still running during the menu actions.
        DownloadAdapter.DownloadEntry parsed = enqueueSlow(adapter, "parse.me");
        DownloadAdapter.DownloadEntry deleted = enqueueSlow(adapter, "delete.me");

        row(files, adapter.items.indexOf(parsed)).findViewById(R.id.imageViewMore).performClick();
        // pick chooses a menu item from the popup opened by the row's "more" button.
        pick(R.id.parse_again);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.parse_again), text(ask.getWindow().getDecorView(), android.R.id.message));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The post link is asked for again and this download gives way to the new one.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("select_quality") != null
                && !adapter.items.contains(parsed));
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // The post link (LINK, set by video()) is copied to the clipboard for the new lookup.
        assertEquals(DownloadFlowTest.LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(fetched(parsed.id));

        // The quality sheet opened by the re-parse is removed before the second row's menu is
        // used.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("select_quality")).commitNow();
        // The path is read now, because the entry leaves the list once it is deleted.
        File file = new File(deleted.download.getFile());
        row(files, adapter.items.indexOf(deleted)).findViewById(R.id.imageViewMore).performClick();
        pick(R.id.delete);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_title, file.getName()), text(ask.getWindow().getDecorView(), android.R.id.message));
        // The negative button cancels, so the entry and its file stay.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.items.contains(deleted));
        row(files, adapter.items.indexOf(deleted)).findViewById(R.id.imageViewMore).performClick();
        pick(R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !adapter.items.contains(deleted));
        assertNull(fetched(deleted.id));
        // Deleting removes the partial file from disk as well as the Fetch record.
        assertFalse(file.exists());
    }

    @Test
    public void failedDownloadRowOffersRetry() throws Exception {
        MainActivity activity = startMain();
        FilesFragment files = listPage(activity);
        // This download ends as FAILED, as the wait below requires.
        DownloadHelper.saveDownloadRecord(video(DownloadFlowTest.base + "media/gone.mp4", "sky.tester"));
        DownloadAdapter adapter = files.adapter;
        // Two items: the "Downloading" header at 0 and the failed entry at 1.
        idleUntil(() -> adapter.items.size() == 2 && ((DownloadAdapter.DownloadEntry) adapter.items.get(1))
                .download.getStatus() == Status.FAILED);
        assertEquals(activity.getString(R.string.downloading_), adapter.items.get(0));
        View row = row(files, 1);
        assertEquals("sky.tester", text(row, R.id.titleTextView));
        assertEquals(activity.getString(R.string.error), text(row, R.id.status_TextView));

        row.findViewById(R.id.actionButton).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unknown_error_retry), text(ask.getWindow().getDecorView(), android.R.id.message));
        // The current Download object is kept so the wait below can see the row get a new one from
        // Fetch.
        DownloadAdapter.DownloadEntry entry = (DownloadAdapter.DownloadEntry) adapter.items.get(1);
        Download failed = entry.download;
        // In this dialog the negative button is the one that retries.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Fetch tries again and reports it to the row, which fails once more.
        idleUntil(() -> entry.download != failed && entry.download.getStatus() == Status.FAILED);
    }

    @Test
    public void completedListPagesNewestFirstAndRefreshesAfterAnotherScreen() throws Exception {
        MainActivity activity = startMain();
        // The list fragment already exists beside the first page, so no page switch is needed.
        FilesFragment files = (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals(View.VISIBLE, files.noItemsLayout.getVisibility());
        // 23 items make two full pages of 10 and a last page of 3. The short idle and the 2 ms
        // sleep give each item its own save time, so newest-first order is strict.
        for (int i = 1; i <= 23; i++) {
            VideoInfo info = new VideoInfo();
            info.postTitle = "clip " + i;
            info.userName = "user " + i;
            info.url = "";
            info.filePath = "/sdcard/clip" + i + ".mp4";
            MyApplication.appMonitor.saveItem(info);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(2);
        }
        // A download finished while another screen showed: the list reloads on return.
        RefreshFlags.needsRefresh = true;
        // onResume is called directly; with the flag set it reloads the list and clears the flag.
        files.onResume();
        assertFalse(RefreshFlags.needsRefresh);
        DownloadAdapter adapter = files.adapter;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, files.noItemsLayout.getVisibility());
        assertEquals(activity.getString(R.string.completed), adapter.items.get(0));
        // The first page holds the 10 newest, clip 23 down to clip 14.
        assertEquals("[clip 23, clip 22, clip 21, clip 20, clip 19, clip 18, clip 17, clip 16, clip 15, clip 14]",
                titles(adapter));
        assertTrue(adapter.items.stream().anyMatch(item -> item instanceof NativeAd));
        assertFalse(files.isLastPage);

        // Each further page is reported where its rows went in: at the end the list had.
        List<String> firstAdded = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Inserts of a single row are ignored; for a page, the title at the first inserted
                // position is recorded.
                if (count > 1) firstAdded.add(((VideoInfo) adapter.items.get(start)).postTitle);
            }
        });
        for (int page = 1; page <= 2; page++) {
            // Scrolling far past the end asks for the next page; the 600 ms idle lets it load
            // before the next scroll.
            files.recyclerView.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(titles(adapter).endsWith("clip 4, clip 3, clip 2, clip 1]"));
        assertEquals(23, adapter.items.stream().filter(item -> item instanceof VideoInfo).count());
        assertTrue(files.isLastPage);
        // Page two starts at clip 13 (13 to 4) and page three at clip 3 (3 to 1), each added where
        // the list ended.
        assertEquals("[clip 13, clip 3]", firstAdded.toString());
        files.recyclerView.scrollToPosition(0);
        // The card at position 1, under the header, shows the newest item's userName.
        assertEquals("user 23", text(row(files, 1), R.id.file_name_text));
    }
}
