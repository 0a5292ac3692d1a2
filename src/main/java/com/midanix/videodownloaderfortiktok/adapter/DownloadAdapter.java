/*
 * Feeds a RecyclerView that mixes four kinds of rows in one list: active Fetch downloads wrapped
 * in DownloadEntry, finished files as VideoInfo cards, String section labels and native ads.
 * Download progress arrives through bindDownload, which adds or refreshes a row under a
 * "downloading" label. It also arrives through updateDownload, which refreshes the row in place
 * or, on completion or removal, drops it and asks the Fetch instance for the group's list again.
 * Binding turns byte counts, status and extras into text, icons and button listeners, and Glide
 * loads the thumbnails. Card actions open, share, rename and delete files. Sharing uses a stored
 * counter to decide when to show a full-screen ad, and the interstitial field is loaded at
 * construction and loaded again when a share finds it empty.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.VideoPlayerActivityNew;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Extras;

import config.AdConfig;
import app.recordings.RecordingDatabase;
import helper.PathBuilder;
import app.downloader.ui.FilesFragment;
import app.download.DownloadHelper;
import app.download.PrefsManager;
import app.download.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Ordered rows of mixed runtime types. getItemViewType picks each row's layout from the
     * element's class, so every change here must be matched by the notify call for the same
     * positions.
     */
    public final  List<Object> items = new ArrayList<>();
    /**
     * Null until the callback in loadInterstitialAd delivers an ad. It is set back to null when a
     * load fails and after an ad is shown from shareDownload. Both share paths check it before
     * calling show.
     */
    public InterstitialAd interstitialAd;
    public final AdConfig adConfig;
    /**
     * Built on the application context. Rename and delete use it to keep the saved_recordings rows
     * in step with the files.
     */
    public final RecordingDatabase dbHelper;

    /**
     * bindDownload makes this visible and hides placeholderLayout whenever it adds or refreshes a
     * download row.
     */
    public RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;
    public final Context context;
    public LinearLayout placeholderLayout;

    /**
     * Holds one Fetch download row. The same instance stays in items and is updated in place as
     * new Download snapshots arrive, so holders and listeners that keep a reference see the latest
     * data.
     */
    public static class DownloadEntry {
        /**
         * The only field equals and hashCode use, so two entries with the same Fetch id count as
         * one element for contains, indexOf and remove on items.
         */
        public int id;
        public Download download;
        /**
         * updateDownload stores the bytes-per-second figure here and the bind methods format it
         * with formatSpeed. A value of 0 hides the speed text.
         */
        public long totalBytes;

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj instanceof DownloadEntry) {
                DownloadEntry de = (DownloadEntry) obj;
                return de.id == id;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            // An entry with no Download yet prints as an empty string rather than throwing.
            return download == null ? "" : download.toString();
        }

        public DownloadEntry() {
            // Starts at 0, so a new row shows no speed until updateDownload supplies a value.
            totalBytes = 0;
        }
    }
    public DownloadAdapter(Context context, RecyclerView recyclerView, LinearLayout placeholderLayout, LinearLayoutManager layoutManager, AdConfig adConfig)
    {
        this.adConfig = adConfig;
        dbHelper = new RecordingDatabase(MyApplication.appContext);
        this.layoutManager = layoutManager;
        this.context = context;
        this.placeholderLayout = placeholderLayout;
        this.recyclerView = recyclerView;

        // The load is asynchronous. interstitialAd stays null until the callback fires, so a share
        // right after construction may find no ad and go straight to sharing.
        loadInterstitialAd();
    }

    public static void openVideoPlayer(DownloadAdapter adapter, VideoInfo file)
    {
        try
        {
            String path = file.filePath;
            // From API 29 the Android 10 path field replaces filePath. The player receives it
            // under videofilename, together with the source URL under videoUrl.
            if (Build.VERSION.SDK_INT >= 29)
            {
                path = file.filePathAndroid10;
            }
            Intent intent = new Intent(adapter.context, VideoPlayerActivityNew.class);
            // Audio files also carry the cover source and a flag, so the player has an image to
            // show instead of video frames.
            if (file.isAudio)
            {
                intent.putExtra("isAudio", true);
                intent.putExtra("videoCoverSrc", file.videoCoverSrc);
            }
            intent.putExtra("videoUrl", file.url);
            intent.putExtra("videofilename", path);
            adapter.context.startActivity(intent);
        } catch (Exception ex)
        {
            // Any exception while building or starting the intent is only logged, and nothing
            // opens for the user.
            ex.printStackTrace();
        }
    }

    public static void showAdAndShare(DownloadAdapter adapter, VideoInfo file)
    {
        try
        {
            SharedPreferences prefs = PrefsManager.getInstance(MyApplication.currentActivity).prefs;
            boolean showAd = false;
            // The counter decides whether this share shows an ad. At 0 or below it is reset to 2
            // and an ad is due. Otherwise it is lowered by one. If the setter writes back the key
            // read here, a run starting at 0 is due an ad on calls 1, 4, 7 and so on.
            int n = prefs.getInt("showAdsForShare", 0);
            if (n <= 0)
            {
                PrefsManager.getInstance(MyApplication.currentActivity).setShowAdsForShare(2);
                showAd = true;
            } else
            {
                PrefsManager.getInstance(MyApplication.currentActivity).setShowAdsForShare(n - 1);
            }
            // When an ad is due and loaded, the method installs an AdFullScreenCallback for this
            // adapter and file, shows the ad and returns before shareFile. Anything that happens
            // after the ad is left to that callback.
            if (showAd && adapter.interstitialAd != null)
            {
                adapter.interstitialAd.setFullScreenContentCallback(new AdFullScreenCallback(adapter, file));
                if (adapter.interstitialAd != null)
                {
                    adapter.interstitialAd.show(MyApplication.currentActivity);
                }
                return;
            }
            // With no ad loaded, a new load starts and the file is shared at once. The ad loaded
            // now can only be used by a later share.
            if (adapter.interstitialAd == null)
            {
                adapter.loadInterstitialAd();
            }
            adapter.shareFile(file);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Maps element classes to view types: DownloadEntry 0, VideoInfo 1, String label 2,
        // NativeAd 3. Any other class gives -1.
        if (items.get(position) instanceof DownloadEntry)
        {
            return 0;
        } else if (items.get(position) instanceof VideoInfo)
        {
            return 1;
        } else if (items.get(position) instanceof String)
        {
            return 2;
        } else if (items.get(position) instanceof NativeAd)
        {
            return 3;
        } else
        {
            return -1;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Each view type gets its own layout and holder class. The bind methods cast the holder by
        // the same numbers, so the two mappings must stay in step.
        if (viewType == 0)
        {
            view = inflater.inflate(R.layout.m_download_item_view, parent, false);
            viewHolder = new DownloadAdapter.DownloadViewHolder(view);
        }else if (viewType == 1)
        {
            view = inflater.inflate(R.layout.m_card_view, parent, false);
            viewHolder = new DownloadAdapter.CardViewHolder(view);
        } else if(viewType == 2) {
            view = inflater.inflate(R.layout.m_label_view, parent, false);
            viewHolder = new  DownloadAdapter.LabelViewHolder(view);
        }  else if (viewType == 3)
        {
            view = inflater.inflate(R.layout.m_native_ads_small_view_item, parent, false);
            viewHolder = new DownloadAdapter.NativeAdViewHolder(view);
        }

        return  viewHolder;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one download row. The thumbnail is sized once at creation, when the
     * holder is made.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final ImageView thumbnailView;
        public final TextView statusText;
        public final TextView remainingText;
        public final TextView speedText;
        public final ProgressBar progressBar;
        public final ImageView actionButton;
        public final ImageView moreButton;
        public final ImageView downloadTypeIcon;

       public DownloadViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleTextView);
            statusText = view.findViewById(R.id.status_TextView);
            progressBar = view.findViewById(R.id.progressBar);
            actionButton = view.findViewById(R.id.actionButton);
            downloadTypeIcon = view.findViewById(R.id.image_download_type);
            moreButton = view.findViewById(R.id.imageViewMore);
            thumbnailView = view.findViewById(R.id.imageView);
            remainingText = view.findViewById(R.id.remaining_TextView);
            speedText = view.findViewById(R.id.downloadSpeedTextView);

            // getThumbnailSize returns height first, then width. The Glide requests mirror this by
            // passing arr[1], arr[0] as width and height to override.
            int[] arr = DownloadHelper.getThumbnailSize(context);
            thumbnailView.getLayoutParams().height = arr[0];
            thumbnailView.getLayoutParams().width = arr[1];
        }

    }

    /**
     * Adds a loaded native ad row at a chosen index and scrolls toward the end of the list.
     */
    public void insertNativeAd(NativeAd ad, int position)
    {
        // With fewer than two rows the ad is not inserted.
        if (items.size() < 2)
        {
            return;
        }
        try {
            // position is the one given to loadNativeAd earlier. If rows changed since then, the
            // ad lands at that index as the list stands now. An index past the end throws, and the
            // error is only logged.
            items.add(position, ad);
            notifyItemInserted(position);
            layoutManager.scrollToPosition(items.size());
        } catch (Exception er)
        {
            er.printStackTrace();
        }
    }

    public void bindDownload(Download download) {
        // The label is found by string equality, so no VideoInfo or ad ever counts. It is added at
        // the very top only when no equal string is present.
        boolean showHeader = !items.contains(context.getString(R.string.downloading_)) ;
        if(showHeader) {
            items.add(0, context.getString(R.string.downloading_));
        }

        // Entries are matched by comparing DownloadEntry.id with download.getId(). On a miss the loop
        // leaves index at items.size(), and it is reassigned below.
        boolean found = false;
        int index = 0;
        DownloadEntry de = null;
        for (; index < items.size(); index++) {
            if (items.get(index) instanceof  DownloadEntry) {
                de = (DownloadEntry) items.get(index);
                if (de.id == download.getId()) {
                    found = true;
                    break;
                }
            }
        }

        // New entries go right after the label, so the newest download is listed first. Example:
        // on an empty list the label lands at 0, indexi is 0 and the entry goes to 1. One range
        // insert of two rows at 0 then covers both the label and the entry.
        if (!found) {
            int indexi = -1;
            DownloadEntry downloadEntry = new DownloadEntry();
            downloadEntry.id = download.getId();
            downloadEntry.download = download;
            indexi = items.indexOf(context.getString(R.string.downloading_));
            items.add(indexi + 1, downloadEntry);
            index = indexi + 1;
            if (showHeader) {
                notifyItemRangeInserted(indexi, 2);
            } else {
                this.notifyItemInserted(index);
            }

        } else {
            // An existing entry keeps its object and only receives the new snapshot, so the speed
            // stored in totalBytes is kept until updateDownload changes it.
            de.download = download;
            this.notifyItemChanged(index);
        }

        // Scrolls to the row just added or changed, then swaps the placeholder for the list.
        layoutManager.scrollToPosition(index);
        recyclerView.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
    }

    /**
     * Updates the row whose id matches download.getId(). Only the first match is handled. The method
     * returns right after, so removing a row inside the loop never shifts an index that is still
     * in use.
     */
    public void updateDownload(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond, String taskID) {
        for (int index = 0; index < items.size(); ++index) {
            if (items.get(index) instanceof DownloadEntry) {

                DownloadEntry entry = (DownloadEntry) items.get(index);
                if (entry.id == download.getId()) {
                    // Removed and deleted drop the row and start a new list query. Completed, which
                    // setStatusText labels "done", also removes the item from the fetch instance
                    // before querying. Every other status updates the row in place.
                    switch (download.getStatus()) {
                        case REMOVED: case DELETED: {
                            items.remove(index);
                            notifyItemRemoved(index);

                            int startPage = FilesFragment.START_PAGE;
                            // The group query is asynchronous. ListResultCallback gets the group's
                            // downloads later, after the row has already been removed and notified
                            // here.
                            MyApplication.getFetchInstance().getDownloadsInGroup(-1246295935, new ListResultCallback(this , 0));
                            break;
                        }
                        case COMPLETED: {
                            items.remove(index);
                            notifyItemRemoved(index);
                            // If the shared Fetch instance reports closed, initFetch runs first.
                            // remove and the group query then go through getFetchInstance again,
                            // not through a reference held from before.
                            if (MyApplication.getFetchInstance().isClosed())
                            {
                                MyApplication.initFetch();
                            }
                            MyApplication.getFetchInstance().remove(download.getId());
                            int startPage = FilesFragment.START_PAGE;
                            // The completed download and taskID go to CompletedListCallback along
                            // with the later group result. The row itself is already gone from
                            // items.
                            MyApplication.getFetchInstance().getDownloadsInGroup(-1246295935, new CompletedListCallback(this , taskID , download));

                            break;
                        }
                        default:
                            DownloadAdapter.DownloadEntry oldEntry = entry;
                            oldEntry.download = download;
                            // The bytes-per-second argument is kept on the entry, and the next
                            // bind shows it as speed. etaInMilliSeconds is not used here.
                            oldEntry.totalBytes = downloadedBytesPerSecond;
                            this.notifyItemChanged(index);
                            break;
                    }

                    return;
                }
            }
        }

    }

    /**
     * Sets the text color and the label for one Fetch status. Every branch assigns status, so the
     * final setText always gets a valid string id.
     */
    public final void setStatusText(Status paramStatus, TextView statusTextView) {
        int status;
        switch (paramStatus) {
            case NONE:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_gray));
                status = R.string.not_queued;
                break;
            case QUEUED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_orange));
                status = R.string.waiting;
                break;
            case DOWNLOADING:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_green));
                status = R.string.downloading_;
                break;
            case PAUSED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_orange));
                status = R.string.paused;
                break;
            case COMPLETED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_green));
                status = R.string.done;
                break;
            case CANCELLED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_gray));
                status = R.string.cancelled;
                break;
            case FAILED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.colorRed));
                status = R.string.error;
                break;
            case REMOVED:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_gray));
                status = R.string.removed;
                break;
            // The statuses left, deleted and added, show the gray
            // "unknown" label.
            default:
                statusTextView.setTextColor(context.getResources().getColor(R.color.color_gray));
                status = R.string.unknown;
                break;
        }

        statusTextView.setText(context.getString(status));
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder__,
                                 int position,
                                 List<Object> payloads)
    {
        // Partial rebind. It works only when the first payload is a DownloadEntry and reads data
        // from that payload, not from items. A non-empty list whose first payload is of another
        // type leaves the row unchanged.
        if (!payloads.isEmpty())
        {
            String fileSize__;
            if (payloads.get(0) instanceof DownloadEntry) {
                float length = 0.0F;
                final DownloadEntry downloadEntry = (DownloadEntry)payloads.get(0);
                final DownloadViewHolder downloadViewHolder__ = (DownloadViewHolder)holder__;
                Extras extras__ = downloadEntry.download.getExtras();
                String fileSize_ = extras__.getString("fileSize", "0");
                // The cover falls back to the download's URL when the videoCoverSrc extra is
                // missing.
                String videoCoverSrc_ = extras__.getString("videoCoverSrc", downloadEntry.download.getUrl());
                int progress = downloadEntry.download.getProgress();
                // A progress of -1 is shown as an empty bar (0) rather than passed to the
                // ProgressBar.
                if (progress == -1) {
                    progress = 0;
                }

                downloadViewHolder__.progressBar.setProgress(progress);



                try {
                    String lengthFormat = "%sKB";
                    // The first figure is the value of getDownloaded() divided by 1024 and shown in KB,
                    // switching to MB above 1024 KB. For example, 3,145,728 becomes 3072 KB and is
                    // shown as "3.00MB".
                    length = (float)downloadEntry.download.getDownloaded() / 1024.0F;
                    if (length > 1024f) {
                        lengthFormat = "%sMB";
                        length /= 1024.0F;
                    }

                    // Format for the total. It starts as MB and switches to KB when the total
                    // turns out small.
                    fileSize__ = "%sMB";
                    boolean isNullFileSize_;
                    String fileSize = fileSize_;
                    // When the extra is "0" or empty, the total falls back to getTotal() divided by 1024.
                    // It is shown in MB when above 1024 KB and in KB otherwise.
                    if (fileSize_.equalsIgnoreCase("0") || fileSize_.equalsIgnoreCase("")) {
                        float downloadedBytes = (float)downloadEntry.download.getTotal() / 1024.0F;
                        if (downloadedBytes > 1024.0F) {
                            downloadedBytes /= 1024.0F;
                        } else {
                            fileSize__ = "%sKB";
                        }

                        fileSize = String.valueOf(downloadedBytes);
                        isNullFileSize_ = !(downloadedBytes > 0.0F);
                    } else {
                        // A non-empty extra other than "0" is read as megabytes. "0.5" gives 512
                        // KB, below 1024, so the text becomes "512.0" with a KB format. "3" gives
                        // 3072, which keeps the string "3" with the MB format. A non-numeric extra
                        // throws here, and the remaining text keeps its old value.
                        float fileSizeNumber = Float.parseFloat(fileSize_) * 1024.0F;
                        if (fileSizeNumber < 1024.0F) {
                            fileSize = String.valueOf(fileSizeNumber);
                            fileSize__ = "%sKB";
                        }

                        isNullFileSize_ = !(fileSizeNumber > 0.0F);
                    }

                    // The total is added only when it is positive. Example: 1,572,864 bytes
                    // downloaded with extra "3" gives "1.50MB/3.00MB". With extra "0" and a total
                    // of -1, the fallback value is negative, so only "1.50MB" is shown.
                    if (!fileSize.equalsIgnoreCase("0") && !fileSize.equalsIgnoreCase("-1") && !fileSize.equalsIgnoreCase("") && !isNullFileSize_) {
                        if (fileSize.equalsIgnoreCase("")) {
                            fileSize = "0";
                        }

                        fileSize__ = lengthFormat + "/" + fileSize__;
                        downloadViewHolder__.remainingText.setText(String.format(fileSize__, String.format(Locale.US, "%.2f", length), String.format(Locale.US, "%.2f", Float.parseFloat(fileSize))));
                    } else {
                        downloadViewHolder__.remainingText.setText(String.format(lengthFormat, String.format(Locale.US, "%.2f", length)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A stored speed of 0 hides the speed view entirely instead of showing a zero
                // rate.
                if (downloadEntry.totalBytes == 0L) {
                    downloadViewHolder__.speedText.setText("");
                    downloadViewHolder__.speedText.setVisibility(View.GONE);
                } else {
                    downloadViewHolder__.speedText.setVisibility(View.VISIBLE);
                    downloadViewHolder__.speedText.setText(DownloadHelper.formatSpeed(context, downloadEntry.totalBytes));
                }

                // The thumbnail is requested at the holder's fixed size and center-cropped. The
                // target below draws it with 12-pixel rounded corners.
                int[] arr = DownloadHelper.getThumbnailSize(context);
                RequestBuilder req = Glide.with(context).asBitmap().load(videoCoverSrc_)
                        .apply(new RequestOptions().override(arr[1], arr[0]).centerCrop());
                final DownloadEntry current= downloadEntry;

                req.into(new CustomTarget() {
                    @Override
                    public void onLoadCleared(Drawable drawable) {
                    }

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        Bitmap resource1 = (Bitmap)resource;
                        // The background becomes transparent, so only the rounded bitmap is
                        // visible.
                        downloadViewHolder__.thumbnailView.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource1);
                        drawable.setCornerRadius(12.0F);
                        downloadViewHolder__.thumbnailView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                        // If the cover fails to load, a frame is taken from the local path in getFile().
                        // createVideoThumbnail returns null when no frame can be read, and then
                        // the view only gets the primary-color background.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(current.download.getFile(), MediaStore.Video.Thumbnails.MINI_KIND);
                        if (bitmap != null) {

                            downloadViewHolder__.thumbnailView.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
                            Resources resources = context.getResources();
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
                            drawable.setCornerRadius(12.0F);
                            downloadViewHolder__.thumbnailView.setImageDrawable(drawable);
                        } else {
                            downloadViewHolder__.thumbnailView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                        }

                    }
                });

                // This path does not clear the old listener first. Statuses with no case here,
                // such as NONE, COMPLETED, REMOVED and DELETED, keep the icon and listener from
                // the previous bind.
                Status downloadStatus = downloadEntry.download.getStatus();
                setStatusText(downloadStatus, downloadViewHolder__.statusText);
               switch(downloadStatus) {
                    case QUEUED: case DOWNLOADING:
                        downloadViewHolder__.actionButton.setImageResource( R.drawable.ic_pause_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new DownloadActionListener(this, downloadViewHolder__, current, 1));
                        break;
                   case PAUSED: case ADDED:
                        downloadViewHolder__.actionButton.setImageResource(R.drawable.ic_added_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new ItemClickListener(this, downloadViewHolder__, current, 2));
                       break;
                    case CANCELLED:
                        downloadViewHolder__.actionButton.setImageResource( R.drawable.ic_retry_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new ItemRetryListener(this, downloadViewHolder__, current));
                        break;
                    case FAILED:
                        downloadViewHolder__.actionButton.setImageResource( R.drawable.ic_retry_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new ItemMenuClickListener(this, downloadViewHolder__, current, 1));
                        break;
                }




            }


        }


        else
       {
            // An empty payload list falls back to the full bind for this position.
            this.onBindViewHolder(holder__, position);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder__, final int position) {
        // Full bind, which branches on the holder's view type. Each branch casts the holder and
        // the element at position to the types chosen in getItemViewType and onCreateViewHolder.
        int viewType = holder__.getItemViewType();
        if(viewType == 0 ) {
            boolean isDownloading;
            String fileSize__;
            fileSize__ = "%sKB";

            final DownloadViewHolder downloadViewHolder__ = (DownloadViewHolder) holder__;
            // Holders are recycled, so the button's listener is cleared and the button re-enabled
            // first. Statuses with no case in the switch below then leave the button with no
            // listener.
            downloadViewHolder__.actionButton.setOnClickListener(null);
            downloadViewHolder__.actionButton.setEnabled(true);
            DownloadEntry entry = (DownloadEntry) this.items.get(position);
            // An entry with no Download skips all binding and keeps whatever the recycled holder
            // last showed.
            if (entry.download != null) {
                Uri downloadUri = Uri.parse(entry.download.getFile());
                Status downloadStatus = entry.download.getStatus();

                Extras extras__ = entry.download.getExtras();

                // The title comes from the "username" extra, defaulting to the last path segment
                // of getFile(). If it is blank, the "title" extra is used instead.
                String title = extras__.getString("username", downloadUri.getLastPathSegment());
                // Used only as the replacement value when the size string is empty inside the
                // display branch.
                String downloadType = "0";

                String fileSize = extras__.getString("fileSize", "0");
                String videoCoverSrc = extras__.getString("videoCoverSrc", entry.download.getUrl());
                boolean isVideo_ = extras__.getBoolean("isVideo", false);
                boolean isAudio_ = extras__.getBoolean("isAudio", false);
                if (!title.trim().equalsIgnoreCase("")) {
                    downloadViewHolder__.titleText.setText(title);
                } else {
                    downloadViewHolder__.titleText.setText(extras__.getString("title", ""));
                }

                setStatusText(downloadStatus, downloadViewHolder__.statusText);

                // Audio takes priority over video. Entries with neither flag get the picture icon.
                if (isAudio_) {
                    downloadViewHolder__.downloadTypeIcon.setImageResource(R.drawable.ic_volume_download);
                } else if (isVideo_) {
                    downloadViewHolder__.downloadTypeIcon.setImageResource(R.drawable.ic_resume_download);
                } else {
                    downloadViewHolder__.downloadTypeIcon.setImageResource(R.drawable.ic_picture_download);
                }

                int[] arr = DownloadHelper.getThumbnailSize(context);
                // VideoThumbnailTarget receives the loaded bitmap, or the failure, for this holder
                // and entry.
                RequestBuilder req = Glide.with(context).asBitmap().load(videoCoverSrc).apply(new RequestOptions().override(arr[1], arr[0]).centerCrop());
                req.into(new VideoThumbnailTarget(this, downloadViewHolder__, entry));

                int downloadProgress = entry.download.getProgress();
                if (downloadProgress == -1) {
                    downloadProgress = 0;
                }

                downloadViewHolder__.progressBar.setProgress(downloadProgress);


                try {
                    String lengthFormat = "%sKB";
                    float length = (float) entry.download.getDownloaded() / 1024.0F;
                    if (length > 1024.0F) {
                        length /= 1024.0F;
                        lengthFormat = "%sMB";
                    }

                    // Same rules as the partial bind. A numeric extra is megabytes, where "0.5" is
                    // shown as 512 KB. Otherwise getTotal() in bytes is scaled, and a non-positive
                    // result shows only the downloaded amount.
                    if (!fileSize.equalsIgnoreCase("0") && !fileSize.equalsIgnoreCase("")) {
                        float fileSizeNumber = Float.parseFloat(fileSize) * 1024.0F;
                        if (fileSizeNumber < 1024.0F) {
                            fileSize = String.valueOf(fileSizeNumber);
                        } else {
                            fileSize__ = "%sMB";
                        }

                        isDownloading = !(fileSizeNumber > 0.0F);
                    } else {
                        float downloadedBytes = (float) entry.download.getTotal() / 1024.0F;
                        if (downloadedBytes > 1024.0F) {
                            downloadedBytes /= 1024.0F;
                            fileSize__ = "%sMB";
                        }

                        fileSize = String.valueOf(downloadedBytes);
                        isDownloading = !(downloadedBytes > 0.0F);
                    }

                    if (!fileSize.equalsIgnoreCase("0") && !fileSize.equalsIgnoreCase("-1") && !fileSize.equalsIgnoreCase("") && !isDownloading) {
                        if (fileSize.equalsIgnoreCase("")) {
                            fileSize = downloadType;
                        }

                        fileSize__ = lengthFormat + "/" + fileSize__;
                        downloadViewHolder__.remainingText.setText(String.format(fileSize__, String.format(Locale.US, "%.2f", length), String.format(Locale.US, "%.2f", Float.parseFloat(fileSize))));
                    } else {
                        downloadViewHolder__.remainingText.setText(String.format(lengthFormat, String.format(Locale.US, "%.2f", length)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // A stored speed of 0 hides the speed view. Any other value is formatted by
                // DownloadHelper.formatSpeed.
                if (entry.totalBytes == 0L) {
                    downloadViewHolder__.speedText.setText("");
                    downloadViewHolder__.speedText.setVisibility(View.GONE);
                } else {
                    downloadViewHolder__.speedText.setVisibility(View.VISIBLE);
                    downloadViewHolder__.speedText.setText(DownloadHelper.formatSpeed(context, entry.totalBytes));
                }
                // Each handled status sets the button icon and a listener built from this adapter,
                // holder and entry. The trailing number is passed to the listener's constructor
                // unchanged.
                switch (downloadStatus) {
                    case QUEUED:
                    case DOWNLOADING:
                        downloadViewHolder__.actionButton.setImageResource(R.drawable.ic_pause_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new ItemMenuClickListener(this, downloadViewHolder__, entry, 0));
                        break;
                    case CANCELLED:
                        downloadViewHolder__.actionButton.setImageResource(R.drawable.ic_retry_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new ItemClickListener(this, downloadViewHolder__, entry, 0));
                        break;
                    case PAUSED:
                    case ADDED:
                        downloadViewHolder__.actionButton.setImageResource(R.drawable.ic_added_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new DownloadActionListener(this, downloadViewHolder__, entry, 0));
                        break;
                    case FAILED:
                        downloadViewHolder__.actionButton.setImageResource(R.drawable.ic_retry_download);
                        downloadViewHolder__.actionButton.setOnClickListener(new PostClickListener(this, downloadViewHolder__, extras__, entry));
                        break;
                }
                // The long-press and more-button listeners are set for every status, after the
                // switch.
                downloadViewHolder__.itemView.setOnLongClickListener(new DeleteLongClickListener(this, entry));
                downloadViewHolder__.moreButton.setOnClickListener(new ItemClickListener(this, downloadViewHolder__, entry, 1));
            }
        } else if (viewType == 1) {
            // Card for a finished file: size, name, avatar, description, type icon, thumbnail,
            // date and duration.
            final CardViewHolder cardVH = (CardViewHolder) holder__;
            VideoInfo entry = (VideoInfo) items.get(position);

            RequestBuilder req;
            int fileSize = 0;

            try {
                // A missing or non-numeric size is logged, and fileSize stays 0.
                fileSize = Integer.parseInt(entry.size);
            } catch (Exception er) {
                er.printStackTrace();
            }

            // At or below zero, the file on disk is measured instead, and a missing file reads as
            // 0, shown as "0.00KB". Example: size "2097152" is 2048 KB, above 1024, so it is shown
            // as "2.00MB".
            float fileSize_ = fileSize <= 0 ? (float) new File(entry.filePath).length() : Integer.parseInt(entry.size);
            // Convert to KB
            fileSize_ = fileSize_ / 1024.0F;
            String format = "%sKB";
            // Convert to MB
            if (fileSize_ > 1024f) {
                fileSize_ = fileSize_ / 1024.0F;
                format = "%sMB";
            }

            cardVH.lengthText.setText(String.format(format, String.format(Locale.US, "%.2f", fileSize_)));

            // The known extensions are removed wherever they appear in the name, not only at the
            // end. A blank userName falls back to userUsername.
            if (entry.userName != null && !entry.userName.trim().equalsIgnoreCase("")) {
                cardVH.fileNameText.setText(entry.userName.replace(".gif", "").replace(".mp4", "").replace(".mp3", "").replace(".jpg", ""));
            } else {
                cardVH.fileNameText.setText(entry.userUsername.replace(".gif", "").replace(".mp4", "").replace(".mp3", "").replace(".jpg", ""));
            }

            // The avatar is circle-cropped, and the same round drawable is shown while it loads
            // and when it fails.
            req =  Glide.with(context).load(entry.userProfilePicture)
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.ic_round)
                            .error(R.drawable.ic_round));


            req.into(cardVH.profileImageView);


            try {
                cardVH.descText.setVisibility(View.VISIBLE);
                if (entry.postTitle != null &&
                        !entry.postTitle.trim().equalsIgnoreCase("")) {
                    // A non-blank post title goes on its own line above the description. Otherwise
                    // only the description is shown.
                    cardVH.descText.setText(entry.postTitle + "\n" +
                            entry.desc);
                } else {
                    cardVH.descText.setText(entry.desc);
                }
            } catch (Exception er) {
                er.printStackTrace();
            }

            // The audio flag wins. A non-video entry gets the picture icon, and the rest get the
            // video icon.
            if (entry.isAudio) {
                cardVH.downloadTypeIcon.setImageResource(R.drawable.ic_volume_download);
            } else if (!entry.isVideo) {
                cardVH.downloadTypeIcon.setImageResource(R.drawable.ic_picture_download);
            } else {
                cardVH.downloadTypeIcon.setImageResource(R.drawable.ic_resume_download);
            }


            int[] arr = DownloadHelper.getThumbnailSize(context);

            try {

                String videoCoverSrc = entry.url;
                // entry.url is the cover source. The literal text "null", or an empty string,
                // switches to the local file, using the Android 10 path from API 29 (Q). A null
                // url throws, is caught, and leaves the thumbnail as it was.
                if (videoCoverSrc.equalsIgnoreCase("null") || videoCoverSrc.equalsIgnoreCase("")) {
                    videoCoverSrc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? entry.filePathAndroid10 : entry.filePath;
                }

                req = Glide.with(context).asBitmap().load(videoCoverSrc)
                        .apply(new RequestOptions()
                                .override(arr[1], arr[0])
                                .centerCrop());

                // ThumbnailTarget receives the bitmap for this card holder and entry.
                req.into(new ThumbnailTarget(this, cardVH, entry));

            } catch (Exception er) {
                er.printStackTrace();
            }

            // hh and a give a 12-hour time with an AM/PM marker, and the day comes first.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyy hh:mm a", Locale.US);
            String date = sdf.format(entry.timeAdded);
            cardVH.dateText.setText(date);




            try {
                int length = 0;
                if (entry.isVideo) {


                    try {
                        // mediaDuration is taken as milliseconds. A non-numeric value leaves
                        // length at 0, which triggers a read from the file.
                        length = Integer.parseInt(entry.mediaDuration);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                    if (length == 0) {
                        // The retriever is released in finally even when reading fails. A failure
                        // there skips to the outer catch, so the duration view keeps its previous
                        // text and visibility.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(context, Uri.fromFile(new File(entry.filePath)));
                            String time = retriever.extractMetadata(9);
                            length = Integer.parseInt(time);
                        } finally {
                            retriever.release();
                        }
                    }

                    // Minutes and leftover seconds, padded to two digits. Example: 125,000 ms is 2
                    // minutes and 125 − 120 = 5 seconds, so "02:05". Minutes are not capped:
                    // 3,725,000 ms gives "62:05".
                    String duration = String.format(Locale.US, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(length),
                            TimeUnit.MILLISECONDS.toSeconds(length)
                                    - TimeUnit.MINUTES
                                    .toSeconds(TimeUnit.MILLISECONDS.toMinutes(length)));

                    cardVH.durationText.setText(String.valueOf(duration));
                    cardVH.durationText.setVisibility(View.VISIBLE);

                } else {
                    // Non-video cards hide the duration view, so a recycled holder shows no stale
                    // value.
                    cardVH.durationText.setText("");
                    cardVH.durationText.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Tap, long-press and the more button each get a listener built around this entry. The
            // long-press and menu listeners also get the holder.
            cardVH.cardView.setOnClickListener(new CardClickListener(this, entry));
            cardVH.cardView.setOnLongClickListener(new ItemLongClickListener(this, entry, cardVH));
            cardVH.moreButton.setOnClickListener(new CardMenuClickListener(this, cardVH, entry));
        } else if (viewType == 2) {
            try {
                ((LabelViewHolder) holder__).labelText.setText((String) items.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewType == 3) {
            ((NativeAdViewHolder) holder__).adTemplate.setNativeAd((NativeAd) items.get(position));
        }
    }
    /**
     * Holds a single text view for the String section labels in items.
     */
    public class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;

        public LabelViewHolder(View view) {
            super(view);
            labelText = view.findViewById(R.id.textLabel);

        }
    }
    /**
     * Wraps the native ad template view for rows that hold a NativeAd.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public  TemplateView adTemplate;

        public NativeAdViewHolder(View view) {
            super(view);

           adTemplate = view.findViewById(R.id.my_template);
        }
    }


    /**
     * Holds the views of one finished-file card. The thumbnail container is sized once in the
     * constructor.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView fileNameText;
        public TextView durationText;
        public TextView lengthText;
        public TextView descText;
        public TextView dateText;
        public ImageView profileImageView;
        public View cardView;
        public ImageView moreButton;
        public RelativeLayout thumbnailContainer;
        public ImageView downloadTypeIcon;
        public CardViewHolder(View view) {
            super(view);
            fileNameText = view.findViewById(R.id.file_name_text);
            descText = view.findViewById(R.id.file_desc_text);
            lengthText = view.findViewById(R.id.file_length_text);
            dateText = view.findViewById(R.id.file_date_added_text);
            thumbnailView = view.findViewById(R.id.imageView);
            cardView = view.findViewById(R.id.card_view);
            downloadTypeIcon = view.findViewById(R.id.image_download_type);
            moreButton = view.findViewById(R.id.imageViewMore);
            thumbnailContainer = view.findViewById(R.id.rlImageView);
            durationText = view.findViewById(R.id.file_duration);
            profileImageView = view.findViewById(R.id.imageViewProfile);

            // Sizes the container rather than the image, with height and width in the same order
            // getThumbnailSize returns them.
            int[] arr = DownloadHelper.getThumbnailSize(context);
            thumbnailContainer.getLayoutParams().height = arr[0];
            thumbnailContainer.getLayoutParams().width = arr[1];
        }

    }
    /**
     * Shares a file to one of two fixed apps, using the same ad counter as showAdAndShare.
     */
    public void shareDownload(final VideoInfo entry, final boolean facebook)
    {
        try
        {
            String s = entry.filePath;
            // .mp3 files are refused with a toast. A path with no dot makes substring throw, and
            // the outer catch turns that into the not_found toast.
            if (!s.substring(s.lastIndexOf(".")).equalsIgnoreCase(".mp3"))
            {
                // Same counter rule as showAdAndShare: at 0 or below it resets to 2 and an ad is
                // due, otherwise it is lowered by one.
                int n = PrefsManager.getInstance(MyApplication.currentActivity).prefs.getInt("showAdsForShare", 0);
                boolean b;
                if (n <= 0)
                {
                    b = true;
                    PrefsManager.getInstance(MyApplication.currentActivity).setShowAdsForShare(2);
                } else
                {
                    b = false;
                    PrefsManager.getInstance(MyApplication.currentActivity).setShowAdsForShare(n - 1);
                }
                // When an ad is due and loaded, sharing waits for the ad callback. The return
                // below skips the direct share.
                if (b && interstitialAd != null)
                {
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            Log.d("SplashActivity", "The ad failed to show.");
                            // A failed show still shares, so the user is never left without the
                            // share step.
                            shareToSocialApp(entry, facebook);
                        }

                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            // Clearing the field once the ad is shown means the next share finds
                            // no ad and starts a new load.
                            interstitialAd = null;
                            Log.d("SplashActivity", "The ad was shown.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            Log.d("SplashActivity", "The ad was dismissed.");
                            // The share starts only after the user closes the ad.
                            shareToSocialApp(entry, facebook);
                        }

                    });
                    if (interstitialAd != null)
                    {
                        interstitialAd.show(MyApplication.currentActivity);
                    }
                    return;
                }
                // With no ad ready, a load starts for later shares, and this share goes ahead
                // directly below.
                if (interstitialAd == null)
                {
                    loadInterstitialAd();
                }

            } else
            {
                Toast.makeText(context, R.string.not_sharable, Toast.LENGTH_SHORT).show();
                return;
            }
            shareToSocialApp(entry, facebook);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(context, R.string.not_found, Toast.LENGTH_SHORT).show();
        }

    }

    public final void shareToSocialApp(VideoInfo entry, boolean facebook)
    {
        String type;
        // Only .jpg and .mp4 are sent. Any other ending returns without a message.
        if (entry.filePath.endsWith(".jpg"))
        {
            type = "image/*";
        } else if (entry.filePath.endsWith(".mp4"))
        {
            type = "video/*";
        } else
        {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(entry.filePath)));
        intent.setType(type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The flag picks which of two fixed app packages receives the send. An
        // ActivityNotFoundException from starting the chooser shows the not_found toast.
        if (facebook)
        {
            intent.setPackage("com.facebook.katana");
        } else
        {
            intent.setPackage("com.instagram.android");
        }
        try
        {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } catch (ActivityNotFoundException ex)
        {
            Toast.makeText(context, R.string.not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares through any app the user picks. The MIME type comes from the file's ending.
     */
    public final void shareFile(VideoInfo entry)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(entry.filePath)));
        // .jpg is sent as an image and .mp3 as audio. Every other ending is labeled as video.
        if (entry.filePath.endsWith(".jpg"))
        {
            intent.setType("image/*");
        } else
        {
            intent.setType(entry.filePath.endsWith(".mp3") ? "audio/*" : "video/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        } catch (ActivityNotFoundException ex)
        {
            Toast.makeText(context, R.string.not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for a new name and moves the file. On success the entry, its list row and its database
     * row are updated.
     */
    public void showRenameDialog(final VideoInfo entry, final CardViewHolder holder)
    {
        final LinearLayout linearLayout = new LinearLayout(context);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(32, 32, 32, 32);
        linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(params);
        final EditText editText = new EditText(context);
        editText.setLayoutParams(params);
        linearLayout.addView(editText);
        // The field starts with the current name, with the known extensions removed.
        editText.setText(entry.userName.replace(".gif", "").replace(".mp4", "").replace(".mp3", "").replace(".jpg", ""));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.rename));
        builder.setView(linearLayout);
        builder.setPositiveButton(context.getString(R.string.rename), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Colons are removed from the typed name. Other characters pass through unchanged.
                final String replace = editText.getText().toString().replace(":", "");
                final String filePath = entry.filePath;
                // The extension comes from the current path, not from the typed name. .gif and
                // .jpg are appended directly, .mp3 goes through PathBuilder, and any other ending
                // becomes .mp4.
                final String substring = filePath.substring(filePath.lastIndexOf("."));
                String s2 = null;
                if (substring.equalsIgnoreCase(".gif"))
                {
                    s2 = replace + ".gif";
                } else if (entry.filePath.substring(entry.filePath.lastIndexOf(".")).equalsIgnoreCase(".jpg"))
                {
                    s2 = replace + ".jpg";
                } else if (entry.filePath.substring(entry.filePath.lastIndexOf(".")).equalsIgnoreCase(".mp3"))
                {
                    s2 = PathBuilder.appendExtension(replace, ".mp3").toString();
                } else
                {
                    s2 = PathBuilder.appendExtension(replace, ".mp4").toString();
                }

                // The target is always the fixed subfolder of the public Movies directory,
                // whatever folder the file was in before.
                final String joinPath = PathBuilder.joinPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), "/TikTokDownloads/", s2);
                final File file = new File(joinPath);
                // An existing file with that name blocks the rename and only shows a toast that
                // includes the name.
                if (file.exists() && !file.isDirectory())
                {
                    Toast.makeText(context, String.format(context.getString(R.string.toast_file_exists), new Object[] { s2 }), Toast.LENGTH_LONG).show();
                    DownloadHelper.hideKeyboard(holder.fileNameText);
                } else
                {
                    try
                    {
                        // The entry's name, path, list slot and database row are updated only
                        // after renameTo has moved the file.
                        if (!new File(entry.filePath).renameTo(file))
                        {
                            throw new IOException("Cannot rename " + entry.filePath);
                        }
                        entry.userName = s2;
                        entry.filePath = joinPath;
                        // The row is found from the holder's current adapter position. The same
                        // position is then notified, so the card redraws with the new name.
                        items.set(holder.getAdapterPosition(), entry);
                        dbHelper.updateNameAndPath(entry, s2, joinPath);
                        DownloadAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                        // A failed move, or any later step that throws, shows a generic retry
                        // message. The entry's fields are changed only after renameTo succeeds.
                        Toast.makeText(context, context.getString(R.string.unknown_error_retry), Toast.LENGTH_LONG).show();
                    }
                }
                DownloadHelper.hideKeyboard(holder.fileNameText);
            }

        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int n)
            {
                dialogInterface.cancel();
                DownloadHelper.hideKeyboard(holder.fileNameText);
            }

        });
        builder.show();
    }

    /**
     * Only builds and shows the dialog. Yes is handled by DeleteConfirmListener, which gets the
     * same adapter, context, position and file, and No by CancelClickListener.
     */
    public static void showDeleteDialog(final DownloadAdapter adapter, final Context context, final int deletePosition, final VideoInfo file)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.dialog_title_delete));
        builder.setMessage(context.getString(R.string.dialog_text_delete));
        builder.setCancelable(true);
        builder.setPositiveButton(context.getString(R.string.dialog_action_yes), new DeleteConfirmListener(adapter, context, deletePosition, file));
        builder.setNegativeButton(context.getString(R.string.dialog_action_no), new CancelClickListener(adapter));
        builder.create().show();

    }

    public static void deleteFile(final DownloadAdapter adapter, final Context context, final int deletePosition, final VideoInfo file)
    {
        final File file2 = new File(file.filePath);
        // The toast and the removals below run whether or not delete succeeds.
        file2.delete();
        Toast.makeText(context, String.format(context.getString(R.string.toast_file_delete), new Object[] { file.userName }), Toast.LENGTH_SHORT).show();
        // Removal is by object, while the notification uses deletePosition. The caller must pass
        // the position of this same VideoInfo, or the view and items drift apart.
        adapter.items.remove(file);
        // Deletes the row whose _ID matches the file's id.
        adapter.dbHelper.getWritableDatabase().delete("saved_recordings", "_ID=?", new String[] { file.id });
        adapter.notifyItemRangeRemoved(deletePosition, 1);
    }

    /**
     * Requests one interstitial ad and stores it in interstitialAd when it arrives.
     */
    public final void loadInterstitialAd()
    {
        // Nothing is requested when getRemoveAds() is above zero, and interstitialAd keeps its
        // current value.
        if (PrefsManager.getInstance(MyApplication.currentActivity).getRemoveAds() <= 0)
        {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(MyApplication.currentActivity,
                    MyApplication.appContext.getResources().getString(R.string.interstitial_full_screen), request,
                    new InterstitialAdLoadCallback()
                    {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError)
                        {
                            Log.i("SplashActivity", loadAdError.getMessage());
                            // Clearing the field on failure lets the next share start another
                            // load.
                            interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad)
                        {
                            interstitialAd = ad;
                            Log.i("SplashActivity", "onAdLoaded");
                        }
                    });
        }
    }

    /**
     * Requests one native ad and inserts it at position when it loads.
     */
    public final void loadNativeAd(final int position)
    {
        // AdChoices icon goes top-left for Arabic, top-right otherwise
        int adChoicesPlacement = !Locale.getDefault().getLanguage().equalsIgnoreCase("ar") ? 1 : 0;
        new AdLoader.Builder(MyApplication.currentActivity,
                context.getResources().getString(R.string.admob_native))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener()
                {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad)
                    {
                        try
                        {
                            // context must be an AppCompatActivity. If it is destroyed, or the
                            // cast throws, the ad is destroyed and never inserted.
                            if (((AppCompatActivity) context).isDestroyed())
                            {
                                ad.destroy();
                                return;
                            }
                        } catch (Exception ex)
                        {
                            ex.printStackTrace();
                            ad.destroy();
                            return;
                        }
                        // insertNativeAd still applies its own rule of at least two rows before
                        // adding the ad.
                        insertNativeAd(ad, position);
                    }
                })
                .withAdListener(new AdListener()
                {
                    // Load failures are ignored, and no row is added.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(adChoicesPlacement).build())
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

}
