package listeners;

import android.content.DialogInterface;

import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.adapter.DownloadingMenuHandler;

import handler.ItemActionHandler;

/**
 * Positive button of the delete dialog of a download row. Kind 0 expects a DownloadAdapter owner;
 * any other kind expects a DownloadingMenuHandler. Both remove the download by its id.
 */
public final class DeleteDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final DownloadAdapter.DownloadEntry item;

    public DeleteDialogListener(Object owner, DownloadAdapter.DownloadEntry item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadAdapter adapter = this.kind == 0 ? (DownloadAdapter) this.owner
                : ((DownloadingMenuHandler) this.owner).adapter;
        ((ItemActionHandler) adapter.adConfig).removeDownload(this.item.download.getId());
    }
}
