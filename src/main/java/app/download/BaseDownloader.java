/*
 * Turns a shared video link into a VideoInfo and hands it to a subclass for download. startCheck
 * runs on the UI thread: it shows a loading dialog, takes a partial wake lock and starts a thread
 * that runs fetchVideoInfo. fetchVideoInfo posts the link to an endpoint named in a JSON config
 * and maps the reply's data, author and music_info fields. A reply with a non-empty url goes
 * through a duplicate check and then either to selectQuality or to an already-exists prompt whose
 * buttons lead back to selectQuality; an empty reply is retried. selectQuality shows the quality
 * sheet, whose choice calls startDownload, and it releases the wake lock.
 */
package app.download;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import collection.KeyValueMap;
import config.RefreshFlags;
import connection.WebConnection;
import dom.HtmlDocument;
import fetch.Fetcher;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.MainActivity;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import app.recordings.RecordingDatabase;
import listener.QualityListener;
import quality.QualityBottomSheet;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply only startDownload. One instance carries a single link through the check,
 * because context, dialog, wakeLock, url and retryCount are fields that every step shares.
 */
public abstract class BaseDownloader {

    public Context context;
    /**
     * The loading dialog from startCheck; selectQuality either hands it to the quality sheet or
     * dismisses it.
     */
    public AlertDialog dialog;
    /**
     * Stays null if no PowerManager is returned; selectQuality releases it.
     */
    public PowerManager.WakeLock wakeLock;

    public String url;
    /**
     * Counts failed attempts. Nothing in this class resets it, so a second startCheck on the same
     * instance gets only the tries that are left.
     */
    public int retryCount = 0;

    /**
     * Bắt đầu xử lý URL: hiển thị dialog loading và lấy thông tin video.
     */
    public void startCheck(Context context, String url) {
        this.context = context;

        // Loads the download helper's notification counter.
        AtomicInteger counter = DownloadHelper.notificationCounter;

        // The dialog body is built in code as a horizontal row: an indeterminate spinner beside
        // the checking text.
        LinearLayout linearLayout = new LinearLayout(context);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(30, 30, 30, 30);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(30, 0, 30, 0);
        progressBar.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        TextView textView = new TextView(context);
        textView.setText(R.string.checking_url);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_black));
        textView.setTextSize(16);
        textView.setLayoutParams(params);


        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        linearLayout.addView(progressBar);
        linearLayout.addView(textView);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(linearLayout);
        dialog = builder.create();
        dialog.show();

        // Width and height are set to wrap content after show(); the null check covers a dialog
        // with no window.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
            layoutParams2.copyFrom(dialog.getWindow().getAttributes());
            layoutParams2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams2);
        }
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
            // The lock times out after 20 × 60 × 1000 = 1,200,000 ms (20 minutes), even if
            // selectQuality is never reached.
            wakeLock.acquire(20 * 60 * 1000L);
        }
        this.url = url;

        // The fetch runs on a new thread, and fetchVideoInfo calls selectQuality from that same
        // thread.
        new Thread(() -> fetchVideoInfo(url)).start();
    }

    /**
     * Fetches and maps the info for url, then chooses between the quality sheet, the
     * already-exists prompt and a retry. Every failure, from a bad config to a missing JSON field,
     * ends as an empty VideoInfo, and its null url is what triggers the retry.
     */
    public final void fetchVideoInfo(String url) {
        VideoInfo videoInfo = new VideoInfo();
        // The config JSON is read from remote config only when the cached string is null or empty;
        // it is then kept in RefreshFlags.config for later calls.
        if (RefreshFlags.config == null || RefreshFlags.config.equalsIgnoreCase("")) {
            RefreshFlags.config = MyApplication.remoteConfig.getString("Rconfig_yi005");
        }
        try {
            JSONObject jsonObject = new JSONObject(RefreshFlags.config);

            // The config alone decides both header names and their values (Host-Name/Host and
            // key-name/key).
            KeyValueMap<String, String> headers = new KeyValueMap<>();
            headers.put(jsonObject.getString("Host-Name"), jsonObject.getString("Host"));
            headers.put(jsonObject.getString("key-name"), jsonObject.getString("key"));
            headers.put("content-type", "application/x-www-form-urlencoded");

            try {
                WebConnection connection = (WebConnection) Fetcher.connect(
                        jsonObject.getString("base-url")
                );

                connection.headers(headers);
                connection.request.formData.add(new WebConnection.KeyValue("url", url));
                connection.request.formData.add(new WebConnection.KeyValue("hd", "1"));
                // Each attempt waits up to 45000 ms (45 s), and with the retries below up to five
                // attempts can run.
                connection.request.timeoutMillis = 45000;
                connection.request.ignoreContentType = true;

                WebConnection.Response response = connection.response = WebConnection.Response.execute(connection.request, null);

                if (response.statusCode == 200) {
                    HtmlDocument document = connection.fetchDocument();

                    Log.d("TikTokExtractor", "response = " + document);
                    // The body text is parsed as JSON. Fields are read with getString, which
                    // throws JSONException for a missing key, so a single absent field discards
                    // the whole reply.
                    JSONObject json = new JSONObject(document.body().text());

                    JSONObject jsonData = json.getJSONObject("data");

                    videoInfo.downloadedItemId = jsonData.getString("id");
                    videoInfo.postTitle = jsonData.getString("title");
                    videoInfo.desc = jsonData.getString("title");
                    videoInfo.videoCoverSrc = jsonData.getString("origin_cover");
                    videoInfo.urlSdNwm = jsonData.getString("hdplay");
                    videoInfo.urlNwm = jsonData.getString("play");
                    // url comes from "wmplay", so the success check below depends on that
                    // field alone.
                    videoInfo.url = jsonData.getString("wmplay");
                    videoInfo.urlWm = jsonData.getString("wmplay");
                    videoInfo.createdAt = jsonData.getString("create_time");
                    videoInfo.awemeId = jsonData.getString("aweme_id");
                    videoInfo.region = jsonData.getString("region");
                    videoInfo.tikTokPostUrl = url;
                    videoInfo.ext = ".mp4";
                    videoInfo.isVideo = true;
                    videoInfo.isAudio = false;

                    JSONObject jsonAuthor = jsonData.getJSONObject("author");
                    videoInfo.userId = jsonAuthor.getString("id");
                    videoInfo.userName = jsonAuthor.getString("nickname");
                    videoInfo.userUsername = jsonAuthor.getString("unique_id");
                    videoInfo.userProfilePicture = jsonAuthor.getString("avatar");

                    JSONObject jsonMusic = jsonData.getJSONObject("music_info");
                    videoInfo.musicId = jsonMusic.getString("id");
                    videoInfo.musicTitle = jsonMusic.getString("title");
                    videoInfo.musicUrl = jsonMusic.getString("play");
                    videoInfo.musicCover = jsonMusic.getString("cover");
                    videoInfo.musicAuthor = jsonMusic.getString("author");

                    videoInfo.commentCount = jsonData.getString("comment_count");
                    videoInfo.playCount = jsonData.getString("play_count");
                    videoInfo.diggCount = jsonData.getString("digg_count");
                    videoInfo.shareCount = jsonData.getString("share_count");

                } else {
                    // A non-200 reply is logged as a select_content analytics event with the link
                    // and the status, e.g. "Request Status Code > 403".
                    Bundle params = new Bundle();
                    params.putString("tikUrl", this.url);
                    params.putString("statusCode", "Request Status Code > " + response.statusCode);
                    MyApplication.firebaseAnalytics.logEvent("select_content", params);
                    // This runs on the fetch thread, so the toast is shown from the UI thread.
                    MyApplication.currentActivity.runOnUiThread(() -> Toast.makeText(context, R.string.unknown_error_retry, Toast.LENGTH_LONG).show());
                    // An empty VideoInfo makes the url check below fail, which leads to a retry.
                    videoInfo = new VideoInfo();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                videoInfo = new VideoInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            videoInfo = new VideoInfo();
        }

        // A non-empty url is the only success test; none of the other mapped fields are checked.
        if (videoInfo.url != null && !videoInfo.url.equalsIgnoreCase("")) {
            String fileId = videoInfo.downloadedItemId;
            boolean fileExists = false;
            try {
                // The database is created on the current activity only when needed. If creation
                // fails, appMonitor stays null and hasDownloadedItem throws; the catch below
                // leaves fileExists false, so the download path continues.
                if (MyApplication.appMonitor == null) {
                    try {
                        MyApplication.appMonitor = new RecordingDatabase(MyApplication.currentActivity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The id is matched whole; only an id holding "pin/" is cut after it.
                String matchWith = fileId.contains("pin/") ? fileId.substring(fileId.lastIndexOf("pin/") + 4) : fileId;
                // Every slash is removed, e.g. "a/pin/12/" becomes "12/" and then "12".
                matchWith = matchWith.replace("/", "");

                fileExists = MyApplication.appMonitor.hasDownloadedItem(matchWith);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!fileExists) {
                try {
                    // Called on the fetch thread.
                    selectQuality(videoInfo);

                    Log.i("txt", "url = " + this.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // For an id that is already stored, the user decides: Download continues to the
                // quality sheet with this info, and Cancel ends the check with an empty one.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.already_exist);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.download, new DownloadClickListener(this, videoInfo));
                builder.setNegativeButton(context.getString(R.string.cancel), new CancelClickListener(this));

                // The builder is prepared here on the fetch thread, but the dialog is created and
                // shown on the UI thread.
                MyApplication.currentActivity.runOnUiThread(new ShowDialogRunnable(this, builder));

            }
        } else {

            // retryCount values 0 to 3 allow another try, so at most four retries follow the first
            // attempt. Each retry is a recursive call on this same thread.
            if (this.retryCount < 4) {
                ++this.retryCount;
                fetchVideoInfo(url);
                return;
            }

            // After the last try, an empty VideoInfo ends the check: the loading dialog is
            // dismissed and the wake lock is released.
            this.selectQuality(new VideoInfo());
        }
    }

    /**
     * Cho phép người dùng chọn chất lượng tải về.
     */
    public void selectQuality(VideoInfo videoInfo) {
        try {
            // Only a non-empty url opens the quality sheet; a null info or an empty url ends the
            // check.
            if (videoInfo != null
                    && videoInfo.url != null
                    && !videoInfo.url.equalsIgnoreCase("")) {
                // Captured so the sheet receives the loading dialog that is showing when it opens.
                AlertDialog loadingDialog = this.dialog;


                QualityListener listener = new QualityListener() {
                    @Override
                    public void onQualitySelected(int position, String selectedUrl, String size, long duration, boolean isAudio) {
                        try {
                            // The chosen quality's url, size and duration overwrite the fetched
                            // values in the same VideoInfo before startDownload receives it; e.g.
                            // a duration of 15 becomes "15".
                            videoInfo.url = selectedUrl;
                            videoInfo.size = size;
                            videoInfo.mediaDuration = "" + duration;
                            // An audio choice also stores its url as musicUrl and flips the type
                            // flags; a video choice clears musicUrl to "".
                            if (isAudio) {
                                videoInfo.musicUrl = selectedUrl;
                                videoInfo.isAudio = true;
                                videoInfo.isVideo = false;
                            } else {
                                videoInfo.musicUrl = "";
                                videoInfo.isAudio = false;
                                videoInfo.isVideo = true;
                            }

                            startDownload(videoInfo);
                        } catch (Exception e) {
                            // The dialog is touched only when context is a MainActivity that is
                            // not destroyed.
                            if (context instanceof MainActivity && !((MainActivity) context).isDestroyed() &&
                                    dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                        }
                    }
                };
                QualityBottomSheet qualityBottomSheet = new QualityBottomSheet();
                qualityBottomSheet.listener = listener;
                qualityBottomSheet.videoInfo = videoInfo;
                qualityBottomSheet.alertDialog = loadingDialog;
                // The context must be an AppCompatActivity; otherwise the cast throws and the
                // catch below dismisses the loading dialog.
                qualityBottomSheet.show(((AppCompatActivity) this.context).getSupportFragmentManager(), "select_quality");


            } else {
                // With no url there is nothing to offer, so only the loading dialog is closed,
                // under the same MainActivity test.
                if (context instanceof MainActivity && !((MainActivity) context).isDestroyed() &&
                        dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (videoInfo != null && videoInfo.url != null) {
                    videoInfo.url.contains("/live-dash/");
                }
            }

            // Both branches reach this point, so the lock is released once the sheet is shown or
            // the check ends.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

        } catch (Exception e) {
            // Any failure in this method, including the cast above, closes the loading dialog
            // under the same test.
            if (context instanceof MainActivity && !((MainActivity) context).isDestroyed() &&
                    dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Called with the videoInfo updated by the quality choice, including url, size and
     * mediaDuration.
     */
    public abstract void startDownload(VideoInfo videoInfo);
}
