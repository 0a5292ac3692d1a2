package com.midanix.videodownloaderfortiktok.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;

import com.midanix.videodownloaderfortiktok.R;

import download.DownloadedMedia;

/**
 * Thumbnail target for card rows of DownloadedMedia. It works like VideoThumbnailTarget but picks
 * the video path by API level.
 */
public class ThumbnailTarget extends y2.c_2 {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.CardViewHolder holder;
    public final DownloadedMedia item;

    public ThumbnailTarget(DownloadAdapter adapter, DownloadAdapter.CardViewHolder holder, DownloadedMedia item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void g(Drawable placeholder) {
    }

    @Override
    public void c(Drawable errorDrawable) {
        String path;
        Bitmap createVideoThumbnail = null;
        // Any exception from reading the path or extracting the frame leaves the bitmap null, so
        // the colour fallback runs.
        try {
            // Below API 29 filePath is read. From API 29 (Android 10) on, contentPath is read.
            if (Build.VERSION.SDK_INT < 29) {
                path = this.item.filePath;
            } else {
                path = this.item.contentPath;
            }
            createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(path, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means no frame could be decoded. colorPrimary then fills the view instead.
        if (createVideoThumbnail != null) {
            this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorTransparent));

            g0.c_2 roundedBitmapDrawable = new g0.b_2(this.adapter.context.getResources(), createVideoThumbnail);
            roundedBitmapDrawable.b(12.0f);

            this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
            return;
        }
        this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void d(Object resource, z2.b_2 transition) {
        // Unchecked cast: the load must deliver a Bitmap or this throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        // Transparent clears a colorPrimary left by an earlier error.
        this.holder.thumbnailView.setBackgroundColor( this.adapter.context.getResources().getColor(R.color.colorTransparent));

        g0.c_2 roundedBitmapDrawable = new g0.b_2(this.adapter.context.getResources(), bitmap);
        roundedBitmapDrawable.b(12.0f);

        this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
    }
}
