package app.downloader.ui;

import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.idleUntil;
import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.startMain;
import static com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.download.DownloadHelper;
import app.download.VideoInfo;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;

import config.RefreshFlags;

import java.time.Duration;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 and 9: the rows of running downloads and the pages of completed ones. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        DownloadFlowTest.startServer();
    }

    @Before
    public void introSeen() {
        new DownloadFlowTest().introSeen();
    }

    static View row(FilesFragment files, int position) {
        RecyclerView list = files.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String titles(DownloadAdapter adapter) {
        return adapter.items.stream().filter(item -> item instanceof VideoInfo)
                .map(item -> ((VideoInfo) item).postTitle).collect(Collectors.toList()).toString();
    }

    @Test
    public void failedDownloadRowOffersRetry() throws Exception {
        MainActivity activity = startMain();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        FilesFragment files = (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        VideoInfo info = new VideoInfo();
        info.url = DownloadFlowTest.base + "media/gone.mp4";
        info.userUsername = "sky.tester";
        info.tikTokPostUrl = DownloadFlowTest.LINK;
        info.isVideo = true;
        DownloadHelper.saveDownloadRecord(info);
        DownloadAdapter adapter = files.adapter;
        idleUntil(() -> adapter.items.size() == 2 && ((DownloadAdapter.DownloadEntry) adapter.items.get(1))
                .download.getStatus() == Status.FAILED);
        assertEquals(activity.getString(R.string.downloading_), adapter.items.get(0));
        View row = row(files, 1);
        assertEquals("sky.tester", text(row, R.id.titleTextView));
        assertEquals(activity.getString(R.string.error), text(row, R.id.status_TextView));

        row.findViewById(R.id.actionButton).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unknown_error_retry), text(ask.getWindow().getDecorView(), android.R.id.message));
        DownloadAdapter.DownloadEntry entry = (DownloadAdapter.DownloadEntry) adapter.items.get(1);
        Download failed = entry.download;
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Fetch tries again and reports it to the row, which fails once more.
        idleUntil(() -> entry.download != failed && entry.download.getStatus() == Status.FAILED);
    }

    @Test
    public void completedListPagesNewestFirstAndRefreshesAfterAnotherScreen() throws Exception {
        MainActivity activity = startMain();
        FilesFragment files = (FilesFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals(View.VISIBLE, files.noItemsLayout.getVisibility());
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
        files.onResume();
        assertFalse(RefreshFlags.needsRefresh);
        DownloadAdapter adapter = files.adapter;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, files.noItemsLayout.getVisibility());
        assertEquals(activity.getString(R.string.completed), adapter.items.get(0));
        assertEquals("[clip 23, clip 22, clip 21, clip 20, clip 19, clip 18, clip 17, clip 16, clip 15, clip 14]",
                titles(adapter));
        assertTrue(adapter.items.stream().anyMatch(item -> item instanceof NativeAd));
        assertFalse(files.isLastPage);

        for (int page = 1; page <= 2; page++) {
            files.recyclerView.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        assertTrue(titles(adapter).endsWith("clip 4, clip 3, clip 2, clip 1]"));
        assertEquals(23, adapter.items.stream().filter(item -> item instanceof VideoInfo).count());
        assertTrue(files.isLastPage);
        files.recyclerView.scrollToPosition(0);
        assertEquals("user 23", text(row(files, 1), R.id.file_name_text));
    }
}
