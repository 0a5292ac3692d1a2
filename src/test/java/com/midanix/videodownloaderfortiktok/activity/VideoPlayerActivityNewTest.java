/*
 * Plays media in VideoPlayerActivityNew under Robolectric. Cases are a file opened from a
 * completed card in the list, an audio file whose cover image is shown, and a missing file that
 * falls back to its URL. When the URL fails too, a dialog appears whose positive button finishes
 * the activity. Media files come from FullScreenShowTest.media, and waiting uses its idleUntil, or
 * waitFor here when ExoPlayer needs time to pass. The failure test counts live
 * "ExoPlayer:Playback" threads to show a retry leaves exactly one more player running than before.
 */
package com.midanix.videodownloaderfortiktok.activity;

import static com.midanix.videodownloaderfortiktok.activity.FullScreenShowTest.idleUntil;
import static com.midanix.videodownloaderfortiktok.activity.FullScreenShowTest.media;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.adapter.CompletedItemActionsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The video player. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityNewTest {

    /** Like idleUntil, but lets time pass, for ExoPlayer's delayed load retries. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 200 ms of looper time plus a 20 ms real sleep, about 40 s simulated
        // and 4 s of wall time, let the playback thread report; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tappedCardPlaysItsFileAndShowsTheNativeAdWhenPaused() throws Exception {
        // The video is placed beside the other media files, and startWithRecord copies a real clip
        // there and saves its record.
        File video = new File(media("7301234567890123456.jpg", "cover.jpg").getParentFile(), "clip.mp4");
        MainActivity main = CompletedItemActionsTest.startWithRecord(video, "Sky", "");
        CompletedItemActionsTest.card(main).cardView.performClick();
        // The card tap starts the player, and that same intent is used to build a fresh player
        // activity.
        Intent intent = shadowOf(main).getNextStartedActivity();

        VideoPlayerActivityNew player = Robolectric.buildActivity(VideoPlayerActivityNew.class, intent).setup().get();
        idleUntil(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.player.getDuration() > 0);
        assertEquals(Uri.fromFile(video), player.player.getCurrentMediaItem().playbackProperties.uri);
        // For a video, the cover ImageView is hidden and the ad container is shown.
        assertEquals(View.GONE, player.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ad_view_container).getVisibility());

        // Pausing is what brings up the native ad; its close button then hides the rectangle ad
        // holder.
        player.player.pause();
        idleUntil(() -> player.nativeAdView != null && player.nativeAdView.getVisibility() == View.VISIBLE);
        player.closeAdsButton.performClick();
        assertEquals(View.GONE, player.findViewById(R.id.llRectAds).getVisibility());
    }

    @Test
    public void audioShowsItsCover() throws Exception {
        File cover = media("7301234567890123456.jpg", "cover.jpg");
        File audio = media("7301234567890123456.mp3", "a.mp3");
        // Audio mode comes from the isAudio extra, the cover path from videoCoverSrc and the media
        // from videofilename.
        Intent intent = new Intent().putExtra("isAudio", true).putExtra("videoCoverSrc", cover.getPath())
                .putExtra("videofilename", Uri.fromFile(audio).toString());
        VideoPlayerActivityNew player = Robolectric.buildActivity(VideoPlayerActivityNew.class, intent).setup().get();
        ImageView coverView = player.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, coverView.getVisibility());
        idleUntil(() -> coverView.getDrawable() != null);
    }

    /**
     * Counts live threads named ExoPlayer:Playback, which the test uses as the number of players
     * not yet released.
     */
    static long playbackThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("ExoPlayer:Playback")).count();
    }

    /**
     * A file that fails is retried once from its URL, in a new player that replaces the released
     * failed one; a second failure offers to close.
     */
    @Test
    public void failedFileIsRetriedFromTheUrlThenReported() throws Exception {
        // Taken first so playback threads left by earlier tests do not skew the count.
        long playersBefore = playbackThreads();
        File video = media("7301234567890123456.mp4", "ok.mp4");
        // videofilename points at a file that does not exist while videoUrl points at a real one,
        // so the first try fails and the retry succeeds.
        Intent intent = new Intent().putExtra("videofilename", "file:///missing.mp4")
                .putExtra("videoUrl", Uri.fromFile(video).toString());
        VideoPlayerActivityNew player = Robolectric.buildActivity(VideoPlayerActivityNew.class, intent).setup().get();
        waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        // After the retry, videoFileName holds the URL the player fell back to.
        assertEquals(Uri.fromFile(video).toString(), player.videoFileName);
        // Exactly one new playback thread means the failed player was released when its
        // replacement was made.
        waitFor(() -> playbackThreads() == playersBefore + 1);

        ActivityController<VideoPlayerActivityNew> failing = Robolectric.buildActivity(VideoPlayerActivityNew.class,
                new Intent().putExtra("videofilename", "file:///missing.mp4").putExtra("videoUrl", "file:///gone.mp4"));
        failing.setup();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failing.get().isFinishing());
    }
}
