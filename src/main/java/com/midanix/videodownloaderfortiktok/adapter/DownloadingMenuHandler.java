/*
 * Popup-menu handler for a download row that offers two actions, parsing the post again and
 * deleting, each behind a confirmation dialog. Re-parsing depends on the "tikTokPostURL" extra
 * stored with the download. With a URL, the dialog hands it to ClipboardCopyListener. Without one,
 * the user is offered deletion instead through DialogActionListener, the same listener the delete
 * entry uses, and every listener gets this handler and index 1.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.net.Uri;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.midanix.videodownloaderfortiktok.R;


public class DownloadingMenuHandler implements PopupMenu.OnMenuItemClickListener {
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
                // A missing extra reads as "", so a download without a recorded post falls into
                // the not-found branch.
                String postUrl = this.entry.download.getExtras().getString("tikTokPostURL", "");
                if (!postUrl.equalsIgnoreCase("")) {
                    postErrorDialog = new AlertDialog.Builder( this.adapter.context).setTitle( this.adapter.context.getString(R.string.parse));
                    String string = this.adapter.context.getString(R.string.parse_again);
                    postErrorDialog.setMessage(string);
                    postErrorDialog = postErrorDialog.setPositiveButton(R.string.ok, new ClipboardCopyListener(this, postUrl, this.entry, 1));
                } else {
                    postErrorDialog = new AlertDialog.Builder(this.adapter.context).setTitle(this.adapter.context.getString(R.string.not_found));
                    String string2 = this.adapter.context.getString(R.string.would_delete);
                    postErrorDialog.setMessage(string2);
                    postErrorDialog = postErrorDialog.setPositiveButton(R.string.delete, new DialogActionListener(this, this.entry, 1));
                }
                // Both re-parse branches share this Cancel button and show their dialog here.
                postErrorDialog.setNegativeButton(R.string.cancel, null).show();
            } else if (id == R.id.delete) {
                Uri fileUri = Uri.parse(this.entry.download.getFile());
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this.adapter.context);
                String string3 = this.adapter.context.getString(R.string.delete_title, fileUri.getLastPathSegment());
                deleteDialog.setMessage(string3);

                deleteDialog.setPositiveButton(R.string.delete, new  DialogActionListener(this, this.entry, 1)).setNegativeButton(R.string.cancel, null).show();
            }
        } catch (Exception e) {
            // Any exception while building a dialog is printed, and the menu still reports the
            // click as handled.
            e.printStackTrace();
        }
        // Returning true marks every menu click as consumed, including ids that neither branch
        // matches.
        return true;
    }
}
