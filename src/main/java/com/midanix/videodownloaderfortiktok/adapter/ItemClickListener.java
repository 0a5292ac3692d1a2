/*
 * Handles clicks on an in-progress download row, with behaviour fixed by the kind passed at
 * construction. Retry goes through adConfig cast to ItemActionHandler, and resume goes straight to
 * the shared Fetch instance. Kind 1 builds a themed popup on the row's more button and hands its
 * entries to DownloadingMenuHandler. The retry and resume kinds disable the action button before
 * sending the download id.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.lang.reflect.Field;

import handler.ItemActionHandler;
import theme.ThemedContext;

/**
 * Listener selected by kind. Kind 0 retries through adConfig. Kind 1 opens the in-progress menu.
 * Any other kind resumes the download.
 */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's lifetime; 0 retries, 1 opens the menu, and every other value
     * resumes.
     */
    public final int kind;
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadAdapter.DownloadEntry item;

    public ItemClickListener(DownloadAdapter downloadAdapter, DownloadAdapter.DownloadViewHolder viewHolder, DownloadAdapter.DownloadEntry downloadEntry, int i) {
        this.kind = i;
        this.adapter = downloadAdapter;
        this.holder = viewHolder;
        this.item = downloadEntry;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                DownloadAdapter downloadAdapter = this.adapter;
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // The button is disabled until the state update redraws the row.
                downloadViewHolder.actionButton.setEnabled(false);
                int id = downloadEntry.download.getId();
                ((ItemActionHandler) downloadAdapter.adConfig).retryDownload(id);
                return;
            }
            case 1: {
                DownloadAdapter downloadAdapter = this.adapter;
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // A new popup is built on each tap, on a ThemedContext using R.style.menuStyle,
                // and anchored to moreButton.
                ThemedContext themedContext = new ThemedContext(downloadAdapter.context, R.style.menuStyle);
                PopupMenu popupMenu = new PopupMenu(themedContext, downloadViewHolder.moreButton);

                // Force the popup to show menu icons through its internal helper
                try {
                    // Finds the private field mPopup by name and calls setForceShowIcon(true) on
                    // its value through the value's runtime class; any reflective failure is only
                    // printed and the menu still opens.
                    for (Field field : PopupMenu.class.getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object obj = field.get(popupMenu);
                            Class<?> cls = Class.forName(obj.getClass().getName());
                            cls.getMethod("setForceShowIcon", Boolean.TYPE).invoke(obj, Boolean.TRUE);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A new DownloadingMenuHandler receives the adapter and this entry, so the chosen
                // item from R.menu.popup_menu_downloading acts on the entry captured when this
                // listener was made.
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_downloading, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new DownloadingMenuHandler(downloadAdapter, downloadEntry));
                popupMenu.show();
                return;
            }
            default: {
                DownloadAdapter.DownloadViewHolder downloadViewHolder = this.holder;
                DownloadAdapter.DownloadEntry downloadEntry = this.item;
                // The button is disabled until the state update redraws the row.
                downloadViewHolder.actionButton.setEnabled(false);
                int id = downloadEntry.download.getId();
                // Resume bypasses adConfig and calls Fetch directly with the download id.
                MyApplication.getFetchInstance().resume(id);
                return;
            }
        }
    }
}
