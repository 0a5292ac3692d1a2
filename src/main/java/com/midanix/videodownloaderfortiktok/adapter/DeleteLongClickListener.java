/*
 * Long-press handler on a download row that asks for confirmation before removing its file. The
 * dialog names the file by the last segment of its URI, so ".../Movies/clip.mp4" gives "clip.mp4",
 * and it hands the confirmed action to IndexActionListener with index 0.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.midanix.videodownloaderfortiktok.R;

import java.util.Objects;

public final class DeleteLongClickListener implements View.OnLongClickListener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadEntry entry;

    public DeleteLongClickListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.entry = downloadEntry;
    }

    @Override
    public final boolean onLongClick(View v) {
        DownloadAdapter downloadAdapter = this.adapter;
        DownloadAdapter.DownloadEntry fileData = this.entry;
        Objects.requireNonNull(downloadAdapter);
        Uri fileUri = Uri.parse(fileData.download.getFile());

        AlertDialog.Builder deleteConfirmDialog = new AlertDialog.Builder( downloadAdapter.context);
        String string = downloadAdapter.context.getString(R.string.delete_title, fileUri.getLastPathSegment());
        deleteConfirmDialog.setMessage(string);
        // A null listener on Cancel is enough, since the dialog closes itself when any of its
        // buttons is pressed.
        deleteConfirmDialog.setPositiveButton(R.string.delete, new IndexActionListener(downloadAdapter, fileData, 0)).setNegativeButton(R.string.cancel, null).show();
        // Returning true consumes the long press.
        return true;
    }
}
