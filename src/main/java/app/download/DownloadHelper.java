/*
 * Helpers for the download flow: saveDownloadRecord names a target file and queues a Fetch request
 * carrying the post's metadata as string extras. When Fetch reports the download finished,
 * completeDownload reads those extras back into a VideoInfo, takes a thumbnail and duration, and
 * on API 29 and later copies the file into MediaStore through saveToMediaStore. It then stores the
 * record and posts a completion notification. The methods reach the UI and content resolver
 * through the shared MyApplication.currentActivity, so that field must be set when they run. The
 * file also holds small UI helpers for night mode, speed text, thumbnail size and hiding the
 * keyboard.
 */
package app.download;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.Extras;
import com.tonyodev.fetch2core.Func;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import app.recordings.RecordingDatabase;

public class DownloadHelper {
    /**
     * Source of notification ids for completed downloads; incrementAndGet makes the first id 1, so
     * each completion posts a new notification instead of replacing the last one.
     */
    public static AtomicInteger notificationCounter = new AtomicInteger(0);
    /**
     * An empty mode keeps the platform default (follow system on API 28+, battery saver below) and
     * saves nothing; "dark" in any case means night, any other non-empty text means day, and that
     * text is written to preferences under isNightModeEnabled. A null mode throws inside the try
     * and only prints a stack trace.
     */
    public static void applyNightMode(String mode){
        try {
            int nightMode = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
            if (Build.VERSION.SDK_INT >= 28) {
                nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            }

            if (!mode.equalsIgnoreCase("")) {
                if (mode.equalsIgnoreCase("dark")) {
                    nightMode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    nightMode = AppCompatDelegate.MODE_NIGHT_NO;
                }
                SharedPreferences.Editor editor = PrefsManager.getInstance(MyApplication.currentActivity).prefs.edit();
                editor.putString("isNightModeEnabled", mode);
                editor.apply();
            }
            AppCompatDelegate.setDefaultNightMode(nightMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the stored file path and its content uri, separated by " --- "
    public static String saveToMediaStore(Download finishedDownload, VideoInfo item) {
        // The media type picks the MediaStore collection and public folder: audio goes to Music,
        // non-video non-audio to Pictures, everything else to Movies, each under TikTokDownloads.
        File file = new File(finishedDownload.getFile());
        final ContentValues values = new ContentValues();
        Uri contentUri;
        String relativeLocation;
        String mimeType;
        if (item.isAudio) {
            relativeLocation = Environment.DIRECTORY_MUSIC + "/TikTokDownloads/";
            contentUri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Audio.Media.RELATIVE_PATH, relativeLocation);
            values.put(MediaStore.Audio.Media.TITLE, file.getName());
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
            mimeType = "audio/*";
        } else if (!item.isVideo) {
            relativeLocation = Environment.DIRECTORY_PICTURES + "/TikTokDownloads/";
            contentUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);
            values.put(MediaStore.Images.Media.TITLE, file.getName());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            mimeType = "image/*";
        } else {
            relativeLocation = Environment.DIRECTORY_MOVIES + "/TikTokDownloads/";
            contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, relativeLocation);
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            mimeType = "video/*";
        }
        // MIME_TYPE, DATE_ADDED and IS_PENDING are MediaColumns names, so the Video constants also
        // fit the audio and image tables; DATE_ADDED is in seconds and DATE_TAKEN in milliseconds.
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000L);
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        // IS_PENDING = 1 keeps the new entry hidden from other apps until the copy below ends and
        // the flag is set back to 0.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);

        Uri uri = null;
        ParcelFileDescriptor descriptor = null;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // insert creates the empty entry and returns its content uri, which is then opened for
            // writing.
            uri = MyApplication.currentActivity.getContentResolver().insert(contentUri, values);
            descriptor = MyApplication.currentActivity.getContentResolver().openFileDescriptor(uri, "w");
            fileOutputStream = new FileOutputStream(descriptor.getFileDescriptor());
            // The bytes are read from the app-specific Movies/TikTokDownloads/ folder under the
            // download's file name, not from getFile() itself. This matches where saveDownloadRecord
            // places files on Q and later.
            File new_file = new File(MyApplication.currentActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/TikTokDownloads/");
            File file_video = new File(new_file, file.getName());

            //Read input stream data
            fileInputStream = new FileInputStream(file_video);
            // Copies in 8 KB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, read);
            }

            // Streams and descriptor are closed before the entry is published, so the bytes are
            // flushed when IS_PENDING turns to 0.
            fileOutputStream.close();
            fileInputStream.close();
            descriptor.close();
            values.clear();
            if (!item.isAudio)
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
            else {
                values.put(MediaStore.Audio.Media.IS_PENDING, 0);
            }
            // Publishing the entry makes it visible; only after that is the downloaded file
            // removed, so a failed copy leaves the original in place.
            MyApplication.currentActivity.getContentResolver().update(uri, values, null, null);
            deleteFile(finishedDownload);
            return getFilePathFromUri(uri) + " --- " + uri;
        } catch (Exception e) {
            e.printStackTrace();
            // Closes whatever the failed copy left open (null ones are skipped) and drops the
            // entry it left pending.
            try (ParcelFileDescriptor d = descriptor; FileOutputStream out = fileOutputStream; FileInputStream in = fileInputStream) {
                if (uri != null) MyApplication.currentActivity.getContentResolver().delete(uri, null, null);
            } catch (Exception cleanupError) {
                cleanupError.printStackTrace();
            }
        }

        // Reached only when the copy threw; callers get an empty string instead of the joined path
        // and uri.
        return "";
    }

    /**
     * Builds the target path, attaches the post metadata as extras and queues the request with
     * Fetch; completeDownload later reads the same extras keys back, so the key names here and
     * there must stay in step.
     */
    public static void saveDownloadRecord(VideoInfo videoInfo) {
        try {
            String fileName = "";
            // A running counter from preferences is added to the current time to make file names
            // differ; e.g. time 1000 and counter 3 give video_1003.mp4, and the counter is then
            // saved as 4.
            int aw = PrefsManager.getInstance(MyApplication.currentActivity).prefs.getInt("fileName", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the file lands in the app's own Movies/TikTokDownloads folder,
                // which is where saveToMediaStore reads it from.
                File directory = new File(MyApplication.currentActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "/TikTokDownloads/");

                // mkdirs also returns false when the folder already exists, so this log does not
                // by itself mean the folder is absent.
                if (!directory.mkdirs()) {
                    Log.e("Fetch", "Directory not created");
                }
                if (videoInfo.isAudio) {
                    fileName = directory.getPath() + File.separator + "audio_" + (new Date().getTime() + aw) + ".mp3";
                } else if (!videoInfo.isVideo) {
                    fileName = directory.getPath() + File.separator + "image_" + (new Date().getTime() + aw) + ".jpg";
                } else {
                    fileName = directory.getPath() + File.separator + "video_" + (new Date().getTime() + aw) + ".mp4";
                }
            }else{
                // Below Q all three media types go straight to the public Movies/TikTokDownloads
                // folder.
                if (videoInfo.isAudio) {
                    fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/TikTokDownloads/" + "audio_" + (new Date().getTime() + aw) + ".mp3";
                } else if (!videoInfo.isVideo) {
                    fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/TikTokDownloads/" + "image_" + ((new Date().getTime() + aw)) + ".jpg";
                } else {
                    fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/TikTokDownloads/" + "video_" + (new Date().getTime() + aw) + ".mp4";
                }
            }


            final Request request = new Request(videoInfo.url, fileName);


            request.setPriority(Priority.LOW);
            request.setNetworkType(NetworkType.ALL);
            request.setGroupId(-1246295935);

            HashMap<String, String> elements = new HashMap<>();
            elements.put("video_id", videoInfo.downloadedItemId);
            elements.put("title", videoInfo.postTitle);
            elements.put("desc", videoInfo.desc);
            elements.put("videoCoverSrc", videoInfo.videoCoverSrc);
            elements.put("url", videoInfo.url);
            elements.put("url_wm", videoInfo.urlWm);
            elements.put("url_sd_wm", videoInfo.urlWm);
            elements.put("url_nwm", videoInfo.urlNwm);
            elements.put("url_sd_nwm", videoInfo.urlSdNwm);
            elements.put("uploaded_at", videoInfo.uploadedAt);
            elements.put("created_at", videoInfo.createdAt);
            elements.put("tikTokPostURL", videoInfo.tikTokPostUrl);
            elements.put("share_url", videoInfo.shareUrl);
            elements.put("aweme_id", videoInfo.awemeId);
            elements.put("region", videoInfo.region);
            elements.put("ext", videoInfo.ext);
            // Booleans are stored as "true"/"false" text and read back with getBoolean in
            // completeDownload.
            elements.put("isVideo", videoInfo.isVideo + "");
            elements.put("isAudio", videoInfo.isAudio + "");
            elements.put("filepath", videoInfo.filePath);
            elements.put("fileSize", videoInfo.size);
            elements.put("duration", videoInfo.mediaDuration);
            elements.put("user_id", videoInfo.userId);
            elements.put("name", videoInfo.userName);
            elements.put("username", videoInfo.userUsername);
            elements.put("userProfilePic", videoInfo.userProfilePicture);
            elements.put("musicID", videoInfo.musicId);
            elements.put("musicTitle", videoInfo.musicTitle);
            elements.put("musicAuthor", videoInfo.musicAuthor);
            elements.put("musicURL", videoInfo.musicUrl);
            elements.put("musicCover", videoInfo.musicCover);

            request.setExtras(new Extras(elements));

            Func<Request> success = new Func<Request>() {
                @Override
                public void call(Request result) {
                    Request request = result;
                }
            };
            Func<Error> error = new Func<Error>() {
                @Override
                public void call(Error result) {
                    Error error = result;
                }
            };

            // The counter is bumped only after enqueue returns; if anything above throws, the
            // catch shows the toast and the counter stays unchanged.
            MyApplication.getFetchInstance().enqueue(request, success, error);
            SharedPreferences.Editor editor = PrefsManager.getInstance(MyApplication.currentActivity).prefs.edit();
            editor.putInt("fileName", (aw + 1));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or queueing the request is shown to the user as an
            // invalid URL.
            Toast.makeText(MyApplication.currentActivity, "Not valid video URL, Please try another one.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called with a finished Fetch download; returns the final file path, which is the MediaStore
     * path on API 29 and later, else the path Fetch wrote. Missing extras fall back to empty text,
     * "0" for size and duration, false for the flags, and the download's own URL for the url
     * fields.
     */
    public static String completeDownload(Download download) {
        VideoInfo videoInfo = new VideoInfo();
        String url = download.getUrl();
        String filePath = download.getFile();
        Extras videoData = download.getExtras();
        videoInfo.downloadedItemId = videoData.getString("video_id","");
        videoInfo.postTitle = videoData.getString("title","");
        videoInfo.desc = videoData.getString("desc","");
        videoInfo.videoCoverSrc = videoData.getString("videoCoverSrc","");
        videoInfo.url = videoData.getString("url",url);
        videoInfo.urlNwm = videoData.getString("url_nwm",url);
        videoInfo.urlWm = videoData.getString("url_wm",url);
        videoInfo.urlSdNwm = videoData.getString("url_sd_nwm",url);
        videoInfo.awemeId = videoData.getString("aweme_id","");
        videoInfo.region = videoData.getString("region","");
        videoInfo.uploadedAt = videoData.getString("uploaded_at","");
        videoInfo.createdAt = videoData.getString("created_at","");
        videoInfo.tikTokPostUrl = videoData.getString("tikTokPostURL","");
        videoInfo.shareUrl = videoData.getString("share_url","");
        videoInfo.ext = videoData.getString("ext","");
        videoInfo.isVideo = videoData.getBoolean("isVideo", false);
        videoInfo.isAudio = videoData.getBoolean("isAudio", false);
        videoInfo.filePath = videoData.getString("filepath","");
        videoInfo.size = videoData.getString("fileSize", "0");
        videoInfo.mediaDuration = videoData.getString("duration", "0");
        videoInfo.userId = videoData.getString("user_id","");
        videoInfo.userName = videoData.getString("name","");
        videoInfo.userUsername = videoData.getString("username","");
        videoInfo.userProfilePicture = videoData.getString("userProfilePic","");
        videoInfo.musicId = videoData.getString("musicID","");
        videoInfo.musicTitle = videoData.getString("musicTitle","");
        videoInfo.musicAuthor = videoData.getString("musicAuthor","");
        videoInfo.musicUrl = videoData.getString("musicURL","");
        videoInfo.musicCover = videoData.getString("musicCover","");

        // The real file length and path replace the values carried in the extras.
        try {
            File file = new File(filePath);
            videoInfo.size = "" + file.length();
            videoInfo.filePath = filePath;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap thumb = null;
        try {
            // Non-video items, audio included, are decoded as a bitmap; for audio the decode
            // usually yields null and the notification then has no large icon.
            if (!videoInfo.isVideo)
                thumb = loadThumbnail(download.getFile());
            else {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    // For video, a frame near the 1 microsecond mark is the thumbnail and the
                    // duration key gives milliseconds, e.g. "15230" is kept as "15230"; an empty
                    // or absent value gives "0".
                    mmr.setDataSource(MyApplication.currentActivity, Uri.fromFile(new File(filePath)));
                    String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    thumb = mmr.getFrameAtTime(1);
                    if (durationStr != null && !durationStr.equalsIgnoreCase("")) {
                        long duration = Long.parseLong(durationStr);
                        videoInfo.mediaDuration = "" + duration;
                    } else {
                        videoInfo.mediaDuration = "0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Released after the inner try so the retriever is freed whether or not metadata
                // reading failed.
                mmr.release();
            }
            // API 29+ copies the file into MediaStore and keeps both the file path and the content
            // uri; older versions reuse the download path for filePathAndroid10.
            if (Build.VERSION.SDK_INT >= 29) {
                filePath = saveToMediaStore(download, videoInfo);
                String uri = filePath.split(" --- ")[1];
                filePath = filePath.split(" --- ")[0];
                videoInfo.filePath = filePath;
                videoInfo.filePathAndroid10 = uri;
                Log.e("Fetch", "file path 2 " + filePath);
            } else {
                videoInfo.filePathAndroid10 = filePath;
            }
            // The shared database handle is opened on demand, then saved to and closed after each
            // item.
            if (MyApplication.appMonitor == null)
                try {
                    MyApplication.appMonitor = new RecordingDatabase(MyApplication.currentActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            MyApplication.appMonitor.saveItem(videoInfo);
            MyApplication.appMonitor.close();
            // Asks the media scanner to index the final path so gallery apps pick it up.
            MediaScannerConnection.scanFile(MyApplication.currentActivity,
                    new String[]{filePath}, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isVideo = videoInfo.isVideo;
        try {
            Intent myIntent = new Intent(MyApplication.currentActivity, MainActivity.class);
            myIntent.putExtra("fromNotification", true);

            // FLAG_IMMUTABLE is needed on API 31+; tapping opens MainActivity with the
            // fromNotification extra.
            PendingIntent myPendingIntent = PendingIntent.getActivity(MyApplication.currentActivity, 0,
                    myIntent, PendingIntent.FLAG_IMMUTABLE);
            String download_click = isVideo ? MyApplication.currentActivity.getString(R.string.download_click_video) : MyApplication.currentActivity.getString(R.string.download_click);
            String id = "download_complete_listener";
            String name = MyApplication.currentActivity.getResources().getString(R.string.complete_channel_name);
            // Channels exist only on Android O and later; the channel is created once and reused
            // on later calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) MyApplication.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null && mNotificationManager.getNotificationChannel(id) == null) {
                    int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
                    android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(id, name, importance);
                    mNotificationManager.createNotificationChannel(notificationChannel);

                }
            }
            Uri n = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyApplication.currentActivity, id);
            mBuilder.setSmallIcon(R.drawable.ic_stat_success);

            if (thumb != null)
                mBuilder.setLargeIcon(thumb);

            mBuilder.setContentTitle(MyApplication.currentActivity.getString(R.string.download_completed));
            mBuilder.setContentText(download_click);
            mBuilder.setAutoCancel(true);
            mBuilder.setSound(n);
            mBuilder.setChannelId(id);
            mBuilder.setContentIntent(myPendingIntent);
            mBuilder.setColor(ContextCompat.getColor(MyApplication.currentActivity, R.color.colorPrimary));
            // The builder's sound, vibration and lights take effect below O; on O and later the
            // channel's own settings apply.
            mBuilder.setVibrate(new long[]{100, 100, 100, 100, 100});
            mBuilder.setLights(ContextCompat.getColor(MyApplication.currentActivity, R.color.colorPrimary), 300, 300);

            NotificationManager mNotificationManager =
                    (NotificationManager) MyApplication.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);

            if (mNotificationManager != null)
                mNotificationManager.notify(notificationCounter.incrementAndGet(), mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }


    /**
     * Deletes the file at the download's path if it exists and only logs the outcome; a missing
     * file is a silent no-op.
     */
    public static void deleteFile(Download download) {
        File file = new File(download.getFile());
        if (file.exists()) {
            if (file.delete())
                Log.e("Fetch", "file path -- file Deleted : " + download.getFile());
            else
                Log.e("Fetch", "file path -- file not Deleted : " + download.getFile());
        }
    }

    /**
     * Decodes the whole file at full size in ARGB_8888; returns null when the file cannot be
     * opened or decoded.
     */
    public static Bitmap loadThumbnail(String filePath) {
        Bitmap thumb = null;
        try {
            File file = new File(filePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream fs = new FileInputStream(file);
            thumb = BitmapFactory.decodeStream(fs, null, options);
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumb;
    }

    /**
     * Uses decimal units of 1000. Example: 2,500,000 B/s gives kb 2500 and mb 2.5, so the MB
     * string gets "2.5"; 1500 B/s gives kb 1.5 and the KB string; 999 or 0 use the bytes string.
     * Negative input returns an empty string.
     */
    public static String formatSpeed(Context context, long downloadedBytesPerSecond) {
        if (downloadedBytesPerSecond < 0) {
            return "";
        }
        double kb = (double) downloadedBytesPerSecond / 1000d;
        double mb = kb / 1000d;
        // Locale.US fixes the decimal point as "." whatever the device locale.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);

        // ".##" prints at most two decimals and drops trailing zeros, so 2.0 prints as "2".
        final DecimalFormat decimalFormat = new DecimalFormat(".##", otherSymbols);
        String speedString;
        if (mb >= 1) {
            speedString = context.getString(R.string.download_speed_mb, decimalFormat.format(mb));
        } else if (kb >= 1) {
            speedString = context.getString(R.string.download_speed_kb, decimalFormat.format(kb));
        } else {
            speedString = context.getString(R.string.download_speed_bytes, downloadedBytesPerSecond);
        }
        return speedString;
    }

    /**
     * Null uri gives "", no cursor gives the uri's own path, otherwise the DATA column of the
     * first row; any exception returns the whole uri as text.
     */
    public static String getFilePathFromUri(Uri uri) {
        try {
            if (uri == null) {
                return "";
            }
            Cursor cursor = MyApplication.currentActivity.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return uri.getPath();
            } else {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String path = cursor.getString(idx);
                cursor.close();
                return path;
            }
        }catch (Exception e){
            e.printStackTrace();
            return uri.toString();
        }
    }

    /**
     * The context must be an Activity because of the cast. Returns a quarter and a third of the
     * screen width in pixels; e.g. width 1080 gives {270, 360}.
     */
    public static int[] getThumbnailSize(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.widthPixels;
        return new int[]{(int) (density / 4f), (int) (density / 3f)};
    }

    /**
     * Uses the application context's input manager and hides the keyboard only when an input
     * method is active, via the view's window token.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) MyApplication.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
