// Stand-in for Fetch 2 (com.tonyodev.fetch2.DefaultFetchNotificationManager): download notifications.
package com.tonyodev.fetch2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.File;

/**
 * Shows one progress notification per running download (its id is the download id) and removes
 * it when the download ends or leaves. Subclasses tell which instance owns a namespace.
 */
public abstract class DefaultFetchNotificationManager {
    private static final String CHANNEL_ID = "fetch_notification_channel";
    private final Context context;
    private final NotificationManager notificationManager;

    public DefaultFetchNotificationManager(Context context) {
        this.context = context.getApplicationContext();
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public abstract Fetch getFetchInstanceForNamespace(String namespace);

    /** Updates the notification of download, or removes it once the download is over. */
    public void postDownloadUpdate(Download download) {
        Status status = download.getStatus();
        if (status != Status.QUEUED && status != Status.DOWNLOADING && status != Status.PAUSED
                && status != Status.FAILED) {
            cancelNotification(download.getId());
            return;
        }
        int progress = download.getProgress();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(new File(download.getFile()).getName())
                .setContentText(status.name().toLowerCase())
                .setOngoing(status == Status.DOWNLOADING || status == Status.QUEUED)
                .setOnlyAlertOnce(true)
                .setProgress(100, Math.max(progress, 0), progress < 0 && status == Status.DOWNLOADING);
        if (notificationManager != null) {
            notificationManager.notify(download.getId(), builder.build());
        }
    }

    public void cancelNotification(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }
}
