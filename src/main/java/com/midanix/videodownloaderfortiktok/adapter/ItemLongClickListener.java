/*
 * Long-press handler on a card row that opens a list dialog of six actions for one saved video:
 * play, two reposts, share, rename and delete. Each choice calls back into DownloadAdapter with
 * the item, and the rename and delete entries also use the row's holder.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.midanix.videodownloaderfortiktok.R;

import java.util.ArrayList;

import app.download.VideoInfo;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final DownloadAdapter adapter;
    public final VideoInfo item;
    public final DownloadAdapter.CardViewHolder holder;

    public ItemLongClickListener(DownloadAdapter adapter, VideoInfo item, DownloadAdapter.CardViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            // The order of these adds fixes the indices tested in onClick below, so any entry
            // added, removed or moved here must be matched there.
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(this.adapter.context.getString(R.string.play));

            arrayList.add(this.adapter.context.getString(R.string.repost_fb));
            arrayList.add(this.adapter.context.getString(R.string.repost_ig));
            arrayList.add(this.adapter.context.getString(R.string.share));
            arrayList.add(this.adapter.context.getString(R.string.rename));
            arrayList.add(this.adapter.context.getString(R.string.delete));
            // The list becomes the CharSequence array that setItems needs; the array keeps the
            // same order.
            CharSequence[] charSequenceArray = arrayList.toArray(new CharSequence[arrayList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
            builder.setItems(charSequenceArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped entry's index in the array, from 0 for play to 5 for
                    // delete.
                    if (which == 0) {
                        DownloadAdapter.openVideoPlayer(ItemLongClickListener.this.adapter, ItemLongClickListener.this.item);
                    } else if (which == 1) {
                        // The two repost entries call the same method and differ only in the
                        // boolean: true for the first entry and false for the second.
                        ItemLongClickListener.this.adapter.shareDownload(ItemLongClickListener.this.item, true);
                    } else if (which == 2) {
                        ItemLongClickListener.this.adapter.shareDownload(ItemLongClickListener.this.item, false);
                    } else if (which == 3) {
                        // Plain share goes through showAdAndShare, not shareDownload.
                        DownloadAdapter.showAdAndShare(ItemLongClickListener.this.adapter, ItemLongClickListener.this.item);
                    } else if (which == 4) {
                        // Rename also takes the holder, unlike the play and share entries, which
                        // need only the item.
                        ItemLongClickListener.this.adapter.showRenameDialog(ItemLongClickListener.this.item, ItemLongClickListener.this.holder);
                    } else if (which == 5) {
                        // getAdapterPosition() is read when the entry is tapped, not when the menu was
                        // built.
                        DownloadAdapter.showDeleteDialog(ItemLongClickListener.this.adapter, ItemLongClickListener.this.adapter.context, ItemLongClickListener.this.holder.getAdapterPosition(), ItemLongClickListener.this.item);
                    }
                }
            });
            // Being cancelable lets the back key close the list without choosing an entry.
            builder.setCancelable(true);
            builder.setNegativeButton(this.adapter.context.getString(R.string.dialog_action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        } catch (Exception ex) {
            // An exception while building the dialog is printed, and the long press then returns
            // as below.
            ex.printStackTrace();
        }
        // Returning false reports the long press as not consumed, even when the dialog opened.
        return false;
    }
}
