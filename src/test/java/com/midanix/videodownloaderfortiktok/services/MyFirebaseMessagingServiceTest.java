package com.midanix.videodownloaderfortiktok.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** Delivers the intent as the messaging client does and returns the notification posted. */
    private static Notification deliver(Intent intent) {
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // On API 26+ the system drops a notification whose channel does not exist.
        if (notification != null) {
            assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        }
        return notification;
    }

    private static Intent message(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent.putExtra("from", "sender");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    @Test
    public void messageWithAppsLinkPostsNotificationOpeningTheLink() {
        Notification notification = deliver(message("AppsLink", "https://example.com/app",
                "gcm.notification.body", "A new version"));

        assertEquals("A new version", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/app", opened.getDataString());
    }

    @Test
    public void messageWithoutAppsLinkOpensMainActivity() {
        // A data payload without "AppsLink", and a message with no data at all.
        for (Intent intent : new Intent[] {message("campaign", "spring", "gcm.n.body", "Hello"),
                message("gcm.notification.body", "Hello")}) {
            Notification notification = deliver(intent);

            assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
            Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void newTokenIsLogged() {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok123");
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);

        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .anyMatch(log -> log.msg.equals("Refreshed token: tok123")));
    }
}
