/*
 * Tap handler for a card row that hands its adapter and video item to
 * DownloadAdapter.openVideoPlayer, the same call the long-press menu's play entry makes.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import app.download.VideoInfo;

public class CardClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final VideoInfo item;

    public CardClickListener(DownloadAdapter adapter, VideoInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadAdapter.openVideoPlayer(this.adapter, this.item);
    }
}
