/*
 * Robolectric tests for the full-screen viewer of a saved item. Each test starts FullScreenShow
 * from an intent: either the one the main screen's menu starts, or one built here with a VideoInfo
 * under the "tikTokFile" extra. The tests then pump the main looper until image loads or download
 * events arrive, and check views, clipboard text, started activities and the ad callback. Media
 * files are copied or written into the public Movies directory first, so the viewer has a real
 * file to open.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.POST;
import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.clip;
import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.menu;
import static com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.tonyodev.fetch2.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.download.VideoInfo;

/** The full-screen view of a saved post. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenShowTest {

    /** Idles the main looper until done holds (Glide and Fetch answer from their threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, idling the main looper and then sleeping 25 ms. A condition
        // therefore gets about 5 seconds (200 × 25 ms) of wall time, and each sleep lets
        // background threads post their results before the next idle.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checks once more after the loop, so a condition that never held fails the test here
        // rather than letting the caller go on with a half-loaded screen.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Copies the file named name from stubs/apiserver/media into a TikTokDownloads folder under
     * the public Movies directory, saves it as as and returns the new file. Files.copy without a
     * replace option throws if the target already exists, so each target name should be used once
     * per test.
     */
    static File media(String name, String as) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "TikTokDownloads");
        dir.mkdirs();
        File file = new File(dir, as);
        // The source path is relative, so it resolves against the test process's working
        // directory.
        Files.copy(Paths.get("stubs/apiserver/media/" + name), file.toPath());
        return file;
    }

    @Test
    public void viewPictureShowsTheCoverWithItsActions() throws Exception {
        // The cover is copied into the download folder, but the video beside it is only named and
        // never created, so the record points at a picture that exists and a video that does not.
        File cover = media("7301234567890123456.jpg", "cover.jpg");
        File video = new File(cover.getParentFile(), "clip.mp4");
        MainActivity main = CompletedItemActionsTest.startWithRecord(video, "Sky #sky #blue", cover.getPath());
        menu(main, R.id.view_picture);
        // Robolectric records started activities without launching them, so the intent the menu
        // started is captured here and passed to a separately built viewer.
        Intent intent = shadowOf(main).getNextStartedActivity();

        FullScreenShow show = Robolectric.buildActivity(FullScreenShow.class, intent).setup().get();
        // thumbnailBitmap is set once the cover has loaded off the main thread; checking the
        // drawable before this would race that load.
        idleUntil(() -> show.thumbnailBitmap != null);
        ImageView picture = show.findViewById(R.id.fullViewImage);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertNotNull(picture.getDrawable());
        assertTrue(((android.view.ViewGroup) show.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);

        show.findViewById(R.id.copy_tags).performClick();
        // From the description "Sky #sky #blue" only the hashtags are copied, giving "#sky #blue "
        // with a trailing space.
        assertEquals("#sky #blue ", clip(main));
        show.findViewById(R.id.copy_all).performClick();
        // Copy all joins the file name and the full description with one space: "clip.mp4" + " " +
        // "Sky #sky #blue".
        assertEquals("clip.mp4 Sky #sky #blue", clip(main));
        show.findViewById(R.id.more).performClick();
        // The copy-url action is reached through the more button's menu, so more is clicked before
        // pick.
        pick(R.id.copy_url);
        assertEquals(POST, clip(main));

        show.findViewById(R.id.visit_site).performClick();
        // Visit and share are started for result, so they are read back with
        // getNextStartedActivityForResult.
        assertEquals(POST, shadowOf(show).getNextStartedActivityForResult().intent.getDataString());
        show.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(show).getNextStartedActivityForResult().intent;
        // The share chooser wraps the actual send intent in EXTRA_INTENT, and that inner intent
        // carries the video MIME type.
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Coming back from the share shows the interstitial loaded meanwhile.
        boolean[] shown = new boolean[1];
        // The callback is set on the interstitial that loaded earlier, so interstitialAd must be
        // non-null by this point.
        show.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        });
        // Returning from the share sheet is simulated by calling onActivityResult directly with
        // request code 230 and a cancelled result; the ad shows only once the looper is idled.
        show.onActivityResult(230, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown[0]);

        show.findViewById(R.id.close).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void gifLoopsInThePlainImageView() throws Exception {
        // The GIF goes straight into the Movies root rather than the download folder, because the
        // viewer receives its path directly.
        File gif = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.gif");
        gif.getParentFile().mkdirs();
        // A 2x1 GIF with two frames.
        Files.write(gif.toPath(), new byte[] {
                'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255,
                0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x44, 0x0A, 0,
                0x21, (byte) 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, 0x0C, 0x0A, 0, 0x3B});
        VideoInfo info = new VideoInfo();
        info.filePath = gif.getPath();
        // With an empty description, the tag copy further down has nothing to copy.
        info.desc = "";
        FullScreenShow show = Robolectric.buildActivity(FullScreenShow.class,
                new Intent().putExtra("tikTokFile", info)).setup().get();
        ImageView gifView = show.findViewById(R.id.fullViewImageGif);
        // A GIF path switches the viewer to its second ImageView and hides the still-image one.
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.fullViewImage).getVisibility());
        idleUntil(() -> gifView.getDrawable() instanceof GifDrawable);
        // Glide keeps the loop count in a private field, which is read here by reflection; the
        // viewer is expected to have set it to 20.
        java.lang.reflect.Field loops = GifDrawable.class.getDeclaredField("maxLoopCount");
        loops.setAccessible(true);
        assertEquals(20, loops.getInt(gifView.getDrawable()));
        show.findViewById(R.id.copy_tags).performClick();
        // With no tags to copy, the viewer shows the no_info toast.
        assertEquals(show.getString(R.string.no_info), ShadowToast.getTextOfLatestToast());
    }

    /** A download that fails while the view is open turns its action button into retry. */
    @Test
    public void failedDownloadShowsRetry() throws Exception {
        VideoInfo info = new VideoInfo();
        info.filePath = media("7301234567890123456.jpg", "pic.jpg").getPath();
        FullScreenShow show = Robolectric.buildActivity(FullScreenShow.class,
                new Intent().putExtra("tikTokFile", info)).setup().get();
        File target = new File(show.getCacheDir(), "never.mp4");
        // The download goes to loopback port 1 on the app-wide Fetch instance with no callbacks.
        // The viewer must therefore learn of the failure from that shared instance.
        MyApplication.getFetchInstance().enqueue(new Request("http://127.0.0.1:1/never.mp4", target.getPath()), null, null);
        // Waits for the failure to reach the screen. After that, the action button is visible, the
        // progress bar is hidden and the button carries a click listener for retrying.
        idleUntil(() -> show.actionButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, show.progressBar.getVisibility());
        assertTrue(show.actionButton.hasOnClickListeners());
    }
}
