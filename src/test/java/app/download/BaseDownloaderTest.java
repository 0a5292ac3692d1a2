/*
 * Robolectric tests of BaseDownloader's check flow against DownloadFlowTest's local server, and of
 * DownloadHelper.formatSpeed.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.midanix.videodownloaderfortiktok.activity.DownloadFlowTest;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDownloaderTest {

    @Test
    public void unknownVideoIsAskedFiveTimesThenTheLoadingDialogCloses() throws Exception {
        DownloadFlowTest.startServer();
        new DownloadFlowTest().introSeen();
        MainActivity activity = DownloadFlowTest.startMain();
        VideoInfo[] started = new VideoInfo[1];
        // Overrides startDownload to record the video instead of downloading it.
        BaseDownloader downloader = new BaseDownloader() {
            @Override
            public void startDownload(VideoInfo videoInfo) {
                started[0] = videoInfo;
            }
        };
        downloader.startCheck(activity, "https://www.tiktok.com/@x/video/1111111111111111111");
        // Polls until the loading dialog has closed.
        DownloadFlowTest.idleUntil(() -> !downloader.dialog.isShowing());
        // The retry counter ends at 4, the wake lock is released, no quality sheet is shown and
        // startDownload is never reached.
        assertEquals(4, downloader.retryCount);
        assertFalse(downloader.wakeLock.isHeld());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("select_quality"));
        assertNull(started[0]);
    }

    @Test
    public void speedUsesDecimalUnits() {
        Context context = RuntimeEnvironment.getApplication();
        // A negative speed gives an empty string.
        assertEquals("", DownloadHelper.formatSpeed(context, -1));
        assertEquals("999 B/s", DownloadHelper.formatSpeed(context, 999));
        // Units step by 1000, not 1024: 1534 is 1.534 KB, shown with two decimals as 1.53.
        assertEquals("1.53 KB/s", DownloadHelper.formatSpeed(context, 1534));
        assertEquals("1.53 MB/s", DownloadHelper.formatSpeed(context, 1534000));
    }
}
