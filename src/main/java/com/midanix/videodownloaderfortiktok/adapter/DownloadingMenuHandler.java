package com.midanix.videodownloaderfortiktok.adapter;

import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.p0_2;

import com.midanix.videodownloaderfortiktok.R;

import listeners.DeleteDialogListener;

public class DownloadingMenuHandler implements p0_2.a_2 {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadEntry entry;

    public DownloadingMenuHandler(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadEntry downloadEntry) {
        this.adapter = downloadAdapter;
        this.entry = downloadEntry;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        try {
            AlertDialog.Builder postErrorDialog;
            if (id == R.id.parse_again) {
                String postUrl = this.entry.download.getExtras().c("tikTokPostURL", "");
                if (!postUrl.equalsIgnoreCase("")) {
                    postErrorDialog = new AlertDialog.Builder( this.adapter.context).setTitle( this.adapter.context.getString(R.string.parse));
                    String string = this.adapter.context.getString(R.string.parse_again);
                    postErrorDialog.a.f = string;
                    postErrorDialog = postErrorDialog.setPositiveButton(R.string.ok, new ClipboardCopyListener(this, postUrl, this.entry, 1));
                } else {
                    postErrorDialog = new AlertDialog.Builder(this.adapter.context).setTitle(this.adapter.context.getString(R.string.not_found));
                    String string2 = this.adapter.context.getString(R.string.would_delete);
                    postErrorDialog.a.f = string2;
                    postErrorDialog = postErrorDialog.setPositiveButton(R.string.delete, new DialogActionListener(this, this.entry, 1));
                }
                postErrorDialog.setNegativeButton(R.string.cancel, null).d();
            } else if (id == R.id.delete) {
                Uri fileUri = Uri.parse(this.entry.download.V());
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this.adapter.context);
                String string3 = this.adapter.context.getString(R.string.delete_title, fileUri.getLastPathSegment());
                deleteDialog.a.f = string3;

                deleteDialog.setPositiveButton(R.string.delete, new  DeleteDialogListener(this, this.entry, 1)).setNegativeButton(R.string.cancel, null).d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
