/*
 * Glide target for a download row's thumbnail, tied to one download entry. Success paints the
 * bitmap. Failure grabs a frame from the file path the download reports, and when that returns
 * null it leaves a primary-colour background.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midanix.videodownloaderfortiktok.R;

/**
 * Thumbnail target for a download row. Both success and error draw through the same 12-pixel
 * rounded drawable, or fall back to a plain colour.
 */
public class VideoThumbnailTarget extends CustomTarget {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadAdapter.DownloadEntry entry;

    public VideoThumbnailTarget(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder downloadViewHolder, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.holder = downloadViewHolder;
        this.entry = downloadEntry;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // The path comes straight from the download entry, so no choice by API level is made here.
        String path = this.entry.download.getFile();
        // createVideoThumbnail returns null when it cannot decode a frame from the path, and that
        // null selects the colour fallback.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            // Clearing the background first keeps the fallback colour from showing around the
            // rounded corners.
            this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorTransparent));
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), thumbnail);
            roundedBitmapDrawable.setCornerRadius(12.0f);

            this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
            return;
        }
        // Reaching here means both Glide and the frame grab produced nothing.
        this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * An empty clear leaves the last drawable in place when Glide releases this target.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast requires a Bitmap request; another resource type throws ClassCastException.
        Bitmap bitmap = (Bitmap) resource;
        this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorTransparent));
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(12.0f);
        this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
    }
}
