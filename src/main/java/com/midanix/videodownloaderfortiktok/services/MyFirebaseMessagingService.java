/*
 * Turns each Firebase Cloud Messaging message into a notification on channel "20". When the data
 * payload carries a non-empty "AppsLink", tapping the notification opens that link through
 * ACTION_VIEW in whatever app handles it; otherwise tapping opens MainActivity. Both branches use
 * the notification body as text and post under ID 0, so each new message replaces the one still
 * shown. New tokens are only logged.
 */
package com.midanix.videodownloaderfortiktok.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // It starts empty so the check below works without a data payload. If a data payload lacks
        // "AppsLink", get returns null, which the check treats as no link.
        String AppsLink = "";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            AppsLink = remoteMessage.getData().get("AppsLink");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Null when the message has no notification payload, which leaves the notification without
        // text.
        String message = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null;

        // On API 26+ a notification is only shown on an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("20", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // For example, a data payload of {"AppsLink": ""}, or one without the key, takes the
        // MainActivity branch.
        if (AppsLink != null && !AppsLink.equalsIgnoreCase("")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uri.parse does no validation; what opens depends on which app resolves the link.
            intent.setData(Uri.parse(AppsLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "20");
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentText(message);
            // Being ongoing keeps the notification from being swiped away, while setAutoCancel
            // removes it when tapped.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setAutoCancel(true);
            // On API 26 and later the channel's sound applies instead of this one.
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification download = notificationBuilder.build();
            // setOngoing already sets the ongoing flag; the no-clear flag also keeps clear-all
            // from removing the notification.
            download.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            // Every message reuses ID 0, so a newer notification replaces the older one.
            notificationManager.notify(0 /* ID of notification */, download);
        }else {


        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are finished and it
        // comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "20");
        notificationBuilder.setSmallIcon(R.drawable.ic_stat_notify);
        notificationBuilder.setContentTitle(getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification download = notificationBuilder.build();
            download.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(0 /* ID of notification */, download);
        }
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged.
        Log.d(TAG, "Refreshed token: " + token);
    }

    @Override
    public void onDeletedMessages() {
    }
}
