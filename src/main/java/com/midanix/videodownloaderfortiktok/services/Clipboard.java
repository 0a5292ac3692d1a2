/*
 * Runs as a foreground service that watches the primary clipboard for TikTok links. onCreate
 * registers the clip listener, makes sure the notification channel exists and posts an ongoing
 * notification. Tapping the notification opens MainActivity, and its stop action goes to
 * ActionReceiver, which stops this service. On each clip change the listener reads the first
 * item's text and skips text already handled. When the text is a valid URL containing "tiktok.com"
 * and a network is connected, it starts MainActivity with the "fromClipboard" and "url" extras.
 * onDestroy unregisters the listener.
 */
package com.midanix.videodownloaderfortiktok.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.receiver.ActionReceiver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Clipboard extends Service {

    /**
     * Kept in a field so onDestroy can unregister the same listener object.
     */
    public ClipboardChangeListener clipListener;

    public  ClipboardManager clipboardManager;
    public String className=this.getClass().getSimpleName();

    /**
     * Text of the last clip change handled; it starts empty and is updated before the URL and
     * network checks.
     */
    public String lastClipText = "";


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(className + " onCreate: ", "onCreate called..");
        clipListener = new ClipboardChangeListener();
        clipboardManager = (ClipboardManager) Clipboard.this.getSystemService(Context.CLIPBOARD_SERVICE);

        // getSystemService can return null, in which case no listener is registered and clip
        // changes are not watched.
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }

        Intent intent_open = new Intent(this, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent_open, PendingIntent.FLAG_IMMUTABLE);



        Intent stopIntent = new Intent(this, ActionReceiver.class);
        stopIntent.putExtra("action", "stop");
        // Request code 1 keeps this PendingIntent apart from the content intent's code 0, and
        // FLAG_UPDATE_CURRENT refreshes the "stop" extra on an existing one.
        PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this, 1, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder downloadNotification = null;

        /**
         * Create Notification Channel
         */
        int NOTIFICATION_ID = 20158;
        String CHANNEL_ID = "fb_video_downloader_service";
        CharSequence name = getResources().getString(R.string.service_channel_name);

        // Importance applied to all the notifications sent via the channel
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Notification channels exist only from API 26; on older versions the builder's channel ID
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Retrieve or create the channel
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel mChannel;

            if (mNotificationManager != null) {
                mChannel = mNotificationManager.getNotificationChannel(CHANNEL_ID);

                // The channel is created only when none exists with this ID, so an existing
                // channel keeps its settings, including importance.
                if (mChannel == null) {
                    mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }

        }

        try {
            // If decoding the bitmap or setting up the builder throws, the catch builds the same
            // notification without the icons and with action icon 0.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_round);

            downloadNotification = new NotificationCompat.Builder(Clipboard.this, CHANNEL_ID);
            downloadNotification.setSmallIcon(R.drawable.ic_stat_notify);
            downloadNotification.setLargeIcon(bm);
            downloadNotification.setContentTitle(getString(R.string.service_name) + " is on");
            downloadNotification.setContentText(getString(R.string.copy_share));
            downloadNotification.setContentIntent(pIntent);

            downloadNotification.setChannelId(CHANNEL_ID);
            downloadNotification.setColor(ContextCompat.getColor(Clipboard.this, R.color.colorPrimary));

            downloadNotification.addAction(R.drawable.cancel, getString(R.string.stop_service), stopPendingIntent);

            downloadNotification.setOngoing(true);

        } catch (Exception e) {

            downloadNotification = new NotificationCompat.Builder(Clipboard.this, CHANNEL_ID);
            downloadNotification.setContentTitle(getString(R.string.service_name) + " is on");
            downloadNotification.setContentText(getString(R.string.copy_share));
            downloadNotification.setContentIntent(pIntent);

            downloadNotification.setChannelId(CHANNEL_ID);
            downloadNotification.setColor(ContextCompat.getColor(Clipboard.this, R.color.colorPrimary));

            downloadNotification.addAction(0, getString(R.string.stop_service), stopPendingIntent);

            downloadNotification.setOngoing(true);

        }

        Notification notificationThread = downloadNotification.build();

        // Added after build so that clear-all leaves the notification in place and it shows as
        // ongoing.
        notificationThread.flags |= Notification.FLAG_NO_CLEAR;
        notificationThread.flags |= Notification.FLAG_ONGOING_EVENT;

        // Shows the notification under NOTIFICATION_ID and runs the service in the foreground.
        startForeground(NOTIFICATION_ID, notificationThread);

        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(className + " onStartCommand: ", "onStartCommand called..");

        // START_STICKY asks the system to recreate the service after killing it; onStartCommand
        // may then get a null intent, which this method never reads.
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        Log.d(className + " onDestroy: ", "onDestroy called..");
        // Removes the foreground notification before the clipboard listener is unregistered.
        stopForeground(true);
        stopSelf();
        try {

            if (clipboardManager != null) {
                clipboardManager.removePrimaryClipChangedListener(clipListener);
                // Set to null so that a callback arriving later finds no manager and does nothing.
                clipboardManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Runs on each change of the primary clip and reads the service's clipboardManager and
     * lastClipText fields directly.
     */
    public class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            Log.d(className + " CLIP CHANGED: ", "onPrimaryClipChanged called..");
            if (clipboardManager != null) {

                try {
                    if (clipboardManager.getPrimaryClip() != null) {
                        ClipData clip = clipboardManager.getPrimaryClip();
                        ClipData.Item item = clip.getItemAt(0);
                        // coerceToText turns items that are not plain text, such as URIs, into
                        // text, so clipText is what the URL check sees.
                        String clipText = item.coerceToText(Clipboard.this).toString();
                        Log.d(className+ " url", clipText);
                        // A clip equal to the last handled text is ignored, so copying the same
                        // link twice reaches the URL check only the first time. If the item has no
                        // plain text, getText returns null and the outer catch ends the handling.
                        if (lastClipText.equals(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString())){
                            return;
                        }
                        lastClipText=clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();

                        // find matches the pattern anywhere in the text, so any URL containing it
                        // passes, whatever its subdomain or path.
                        Pattern patt = Pattern.compile(  "tiktok.com");
                        Matcher match = patt.matcher(clipText);

                        // isValidUrl checks only the scheme prefix, and both conditions must hold.
                        if (URLUtil.isValidUrl(clipText)&& match.find()) {
                            try {
                                // Any connected network counts as online
                                boolean isConnected = false;
                                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                                    if (allNetworkInfo != null) {
                                        for (NetworkInfo info : allNetworkInfo) {
                                            if (info.getState() == NetworkInfo.State.CONNECTED) {
                                                isConnected = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Without a connection a toast is shown and nothing opens.
                                // lastClipText already holds the link, so copying it again after
                                // reconnecting is ignored until different text is copied.
                                if (!isConnected){
                                    Toast.makeText(getApplication(), getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                    return;
                                }

                                Intent intent = new Intent(Clipboard.this, MainActivity.class);
                                intent.putExtra("fromClipboard",true);
                                intent.putExtra("url", clipText);
                                // Needed to start an activity from a service, which has no task of
                                // its own.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Log.d("No: " , "unsuccessful");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
