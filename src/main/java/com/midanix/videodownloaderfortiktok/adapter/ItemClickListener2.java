package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import download.DownloadedMedia;

/**
 * A plain tap opens the player directly. The long-press menu offers the same action as entry 0.
 */
public class ItemClickListener2 implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final DownloadedMedia item;

    public ItemClickListener2(DownloadAdapter adapter, DownloadedMedia item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        DownloadAdapter.openPlayer(this.adapter, this.item);
    }
}
