/*
 * Glide target that paints a saved video's thumbnail into a card row's image view. A delivered
 * bitmap is shown as a rounded drawable on a transparent background. If Glide fails, a frame is
 * pulled from the local video file instead. If that also yields nothing, the view gets a
 * primary-colour background as its placeholder.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midanix.videodownloaderfortiktok.R;

import app.download.VideoInfo;

/**
 * Thumbnail target for card rows of VideoInfo. It works like VideoThumbnailTarget but picks
 * the video path by API level.
 */
public class ThumbnailTarget extends CustomTarget {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.CardViewHolder holder;
    public final VideoInfo item;

    public ThumbnailTarget(DownloadAdapter adapter, DownloadAdapter.CardViewHolder holder, VideoInfo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    /**
     * Nothing is reset on clear, so the view keeps whatever drawable it last received.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        String path;
        Bitmap thumbnail = null;
        // Any exception from reading the path or grabbing the frame leaves thumbnail null, which
        // selects the colour fallback below.
        try {
            // Below API 29 filePath is read. From API 29 (Android 10) on, filePathAndroid10 is read.
            if (Build.VERSION.SDK_INT < 29) {
                path = this.item.filePath;
            } else {
                path = this.item.filePathAndroid10;
            }
            // MINI_KIND asks for the small thumbnail size; createVideoThumbnail returns null when
            // it cannot decode a frame.
            thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thumbnail != null) {
            // The background is cleared only once there is an image, so no fill colour shows
            // around the rounded corners.
            this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorTransparent));

            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), thumbnail);
            roundedBitmapDrawable.setCornerRadius(12.0f);

            this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
            return;
        }
        this.holder.thumbnailView.setBackgroundColor(this.adapter.context.getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The cast assumes the request was made for a Bitmap; any other resource type throws
        // ClassCastException here.
        Bitmap bitmap = (Bitmap) resource;
        this.holder.thumbnailView.setBackgroundColor( this.adapter.context.getResources().getColor(R.color.colorTransparent));

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.adapter.context.getResources(), bitmap);
        roundedBitmapDrawable.setCornerRadius(12.0f);

        this.holder.thumbnailView.setImageDrawable(roundedBitmapDrawable);
    }
}
