package base;

import android.view.View;

import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;

/**
 * Posted a moment after the shown download completed: takes its progress area off the full-screen
 * view.
 */
public class DelayedUpdateRunnable implements Runnable {
    public final FullScreenShow activity;

    public DelayedUpdateRunnable(FullScreenShow activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.downloadingProgressLayout != null) {
            activity.downloadingProgressLayout.setVisibility(View.GONE);
        }
    }
}
