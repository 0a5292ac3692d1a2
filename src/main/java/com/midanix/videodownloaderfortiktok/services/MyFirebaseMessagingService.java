package com.midanix.videodownloaderfortiktok.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import c0.l_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import f8.w_2;

/**
 * Shows a notification for each FCM message. It opens the "AppsLink" URL when one is given, and
 * MainActivity otherwise.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void e(w_2 remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.a.getString("from"));
        // It starts empty so the check below works without a data payload. If a data payload lacks
        // "AppsLink", get returns null and the check throws.
        String AppsLink = "";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            AppsLink = remoteMessage.getData().get("AppsLink");
        }

        // Check if message contains a notification payload.
        if (remoteMessage.N0() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.N0().a);
        }

        // This is the notification body, or null when the message has no notification payload.
        String message = remoteMessage.N0() != null ? remoteMessage.N0().a : null;

        if (!AppsLink.equalsIgnoreCase("")){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppsLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            l_2 notificationBuilder = new l_2(MyFirebaseMessagingService.this, "20");
            notificationBuilder.y.icon = R.drawable.ic_stat_notify;
            notificationBuilder.e(getString(R.string.app_name));
            notificationBuilder.d(message);
            notificationBuilder.f(2, true);
            notificationBuilder.f(16, true);
            notificationBuilder.j(defaultSoundUri);
            notificationBuilder.g = (pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification download = notificationBuilder.b();
            // These flags keep the notification from being swiped away or removed by "clear all".
            download.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            // Both branches use ID 0, so each new message replaces the previous notification.
            notificationManager.notify(0 /* ID of notification */, download);
        }else {


        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front by closing the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        l_2 notificationBuilder = new l_2(MyFirebaseMessagingService.this, "20");
        notificationBuilder.y.icon = R.drawable.ic_stat_notify;
        notificationBuilder.e(getString(R.string.app_name));
        notificationBuilder.d(message);
        notificationBuilder.f(2, true);
        notificationBuilder.f(16, true);
        notificationBuilder.j(defaultSoundUri);
        notificationBuilder.g = (pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification download = notificationBuilder.b();
            download.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            notificationManager.notify(0 /* ID of notification */, download);
        }
    }

    @Override
    public void f(String token) {
        // The token is only logged. It is neither stored nor sent anywhere here.
        Log.d(TAG, "Refreshed token: " + token);
    }

    @Override
    public void d() {
    }
}
