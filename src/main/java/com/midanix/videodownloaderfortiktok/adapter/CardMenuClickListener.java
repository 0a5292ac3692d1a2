/*
 * Shows the overflow popup for a finished download's card and sends each chosen entry to an action
 * on the stored item. Playing, sharing, reposting, renaming and deleting are handed back to
 * DownloadAdapter. Opening the post goes to an external viewer and viewing goes to FullScreenShow.
 * The three copy entries write text built from the item to the system clipboard. A new popup is
 * built on every tap, and every branch acts on the item and holder given to the constructor.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.FullScreenShow;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.VideoInfo;
import theme.ThemedContext;

class CardMenuClickListener implements View.OnClickListener {
    /**
     * Supplies the context for the popup, toasts, intents and clipboard, and receives the play,
     * share, repost, rename and delete requests.
     */
    public final DownloadAdapter adapter;
    /**
     * Card holder whose moreButton anchors the popup; its adapter position at the moment of the
     * delete tap is passed to the delete dialog.
     */
    public final DownloadAdapter.CardViewHolder section;
    /**
     * Item that every menu entry reads or acts on; only copy_link and copy_all check it for null
     * before use.
     */
    public final VideoInfo item;

    public CardMenuClickListener(DownloadAdapter downloadAdapter, DownloadAdapter.CardViewHolder cardViewHolder, VideoInfo downloadedMedia) {
        this.adapter = downloadAdapter;
        this.section = cardViewHolder;
        this.item = downloadedMedia;
    }

    @Override
    @Keep
    public void onClick(View view) {
        // The popup is created on a ThemedContext built from the adapter's context and
        // R.style.menuStyle.
        ThemedContext themedContext = new ThemedContext(this.adapter.context, R.style.menuStyle);
        PopupMenu popupMenu = new PopupMenu(themedContext, this.section.moreButton);

        // Force the popup to show menu icons through its internal helper
        try {
            // Looks up the private field by name and calls setForceShowIcon(true) on the object it
            // holds, found through that object's runtime class; if the field is absent or any
            // reflective step throws, the error is only printed and the menu still opens.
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

        // The menu is inflated before the listener is set and before show(); the ids tested below
        // come from R.menu.popup_menu.
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int itemId = menuItem.getItemId();
                if (itemId == R.id.play) {
                    // Play and share go through static DownloadAdapter helpers that take the
                    // adapter as their first argument.
                    DownloadAdapter.openVideoPlayer(CardMenuClickListener.this.adapter, item);
                } else if (itemId == R.id.share) {
                    DownloadAdapter.showAdAndShare(CardMenuClickListener.this.adapter, item);
                } else if (itemId == R.id.repostFB) {
                    // Both repost entries use one adapter method; true selects the repostFB path
                    // and false the repostIG path.
                    CardMenuClickListener.this.adapter.shareDownload(item, true);
                } else if (itemId == R.id.repostIG) {
                    CardMenuClickListener.this.adapter.shareDownload(item, false);
                } else if (itemId == R.id.rename) {
                    CardMenuClickListener.this.adapter.showRenameDialog(CardMenuClickListener.this.item, CardMenuClickListener.this.section);
                } else if (itemId == R.id.visit_site) {
                    // The cast requires the adapter's context to be an AppCompatActivity. item.tikTokPostUrl
                    // is parsed as-is and launched with request code 230.
                    try {
                        ((AppCompatActivity) CardMenuClickListener.this.adapter.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(CardMenuClickListener.this.item.tikTokPostUrl)), 230);
                    } catch (ActivityNotFoundException e) {
                        // Shown when no installed app can handle the VIEW intent for the parsed
                        // post URL.
                        Toast.makeText(CardMenuClickListener.this.adapter.context, R.string.no_app_found, Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Every remaining branch runs inside this try, so a null item or field in the
                    // copy, view or delete branches is printed and no toast appears.
                    try {
                        // Starts empty so that it serves as the comparison value in each copy
                        // check; after a successful copy it is reused to hold the copied text.
                        String string = "";
                        if (itemId == R.id.copy_link) {
                            VideoInfo downloadedMedia = CardMenuClickListener.this.item;
                            // A null item or an empty tikTokPostUrl shows no_info instead of copying. A null
                            // tikTokPostUrl throws inside equalsIgnoreCase and is logged by the outer catch.
                            if (downloadedMedia == null || downloadedMedia.tikTokPostUrl.equalsIgnoreCase(string)) {
                                Toast.makeText(CardMenuClickListener.this.adapter.context, CardMenuClickListener.this.adapter.context.getString(R.string.no_info), Toast.LENGTH_LONG).show();
                            } else {
                                ClipboardManager clipboardManager = (ClipboardManager) CardMenuClickListener.this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipDataNewPlainText = ClipData.newPlainText("tikTokLink", CardMenuClickListener.this.item.tikTokPostUrl);
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(clipDataNewPlainText);
                                }
                                // The copied toast is shown even when the clipboard service is
                                // null and nothing was written.
                                string = CardMenuClickListener.this.adapter.context.getString(R.string.copied);
                                Toast.makeText(CardMenuClickListener.this.adapter.context, string, Toast.LENGTH_LONG).show();
                            }
                        } else if (itemId == R.id.copy_all) {
                            VideoInfo downloadedMedia = CardMenuClickListener.this.item;
                            // The check tests only desc, yet the clip joins postTitle and desc. An
                            // empty desc therefore shows no_info even when a title exists, and a
                            // null desc throws into the outer catch.
                            if (downloadedMedia == null || downloadedMedia.desc.equalsIgnoreCase(string)) {
                                Toast.makeText(CardMenuClickListener.this.adapter.context, CardMenuClickListener.this.adapter.context.getString(R.string.no_info), Toast.LENGTH_LONG).show();
                            } else {
                                ClipboardManager clipboardManager = (ClipboardManager) CardMenuClickListener.this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                // For postTitle "Hi" and desc "#cat" the clipboard text is
                                // "Hi\n#cat".
                                ClipData clipDataNewPlainText = ClipData.newPlainText("desc", CardMenuClickListener.this.item.postTitle + "\n" + CardMenuClickListener.this.item.desc);
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(clipDataNewPlainText);
                                }
                                string = CardMenuClickListener.this.adapter.context.getString(R.string.copied);
                                Toast.makeText(CardMenuClickListener.this.adapter.context, string, Toast.LENGTH_LONG).show();
                            }
                        } else if (itemId == R.id.copy_tags) {
                            // Collects every hashtag in desc in the order they appear, each
                            // followed by one space.
                            StringBuilder stringBuilder = new StringBuilder();
                            // #\w+ matches a hash followed by letters, digits or underscores, so
                            // desc "fun #cat day #dog_1!" gives "#cat #dog_1 ". A hash followed by
                            // a non-word character, as in "# x", is not matched.
                            Matcher matcher = Pattern.compile("(#\\w+)").matcher(CardMenuClickListener.this.item.desc);
                            while (matcher.find()) {
                                stringBuilder.append(matcher.group(1));
                                stringBuilder.append(" ");
                            }
                            // Trimming is used only for the emptiness test: a desc with no tags
                            // shows no_info, while the copied text keeps its trailing space.
                            if (stringBuilder.toString().trim().equalsIgnoreCase(string)) {
                                Toast.makeText(CardMenuClickListener.this.adapter.context, CardMenuClickListener.this.adapter.context.getString(R.string.no_info), Toast.LENGTH_LONG).show();
                            } else {
                                ClipboardManager clipboardManager = (ClipboardManager) CardMenuClickListener.this.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipDataNewPlainText = ClipData.newPlainText("hashtag", stringBuilder.toString());
                                if (clipboardManager != null) {
                                    clipboardManager.setPrimaryClip(clipDataNewPlainText);
                                }
                                string = CardMenuClickListener.this.adapter.context.getString(R.string.copied);
                                Toast.makeText(CardMenuClickListener.this.adapter.context, string, Toast.LENGTH_LONG).show();
                            }
                        } else if (itemId == R.id.view_picture) {
                            try {
                                // A path containing ".jpg" anywhere (case-sensitive) opens as a
                                // picture. Every other path is sent with isVideo=true.
                                if (CardMenuClickListener.this.item.filePath.contains(".jpg")) {
                                    Intent intent = new Intent(CardMenuClickListener.this.adapter.context, FullScreenShow.class);
                                    // The item is passed whole as a Parcelable extra under
                                    // "tikTokFile"; if VideoInfo were not Parcelable this cast
                                    // would throw into the catch below.
                                    intent.putExtra("tikTokFile", (Parcelable) CardMenuClickListener.this.item);
                                    CardMenuClickListener.this.adapter.context.startActivity(intent);
                                } else {
                                    Intent intent2 = new Intent(CardMenuClickListener.this.adapter.context, FullScreenShow.class);
                                    intent2.putExtra("tikTokFile", (Parcelable) CardMenuClickListener.this.item);
                                    intent2.putExtra("isVideo", true);
                                    CardMenuClickListener.this.adapter.context.startActivity(intent2);
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } else if (itemId == R.id.delete) {
                            DownloadAdapter downloadAdapter = CardMenuClickListener.this.adapter;
                            // Deletion goes through the adapter's delete dialog, together with the
                            // holder's adapter position.
                            DownloadAdapter.showDeleteDialog(downloadAdapter, downloadAdapter.context, section.getAdapterPosition(), CardMenuClickListener.this.item);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Returning true marks the click as handled for every id, including an id matched
                // by no branch.
                return true;
            }
        });

        // The listener above runs once for each entry the user picks from this popup.
        popupMenu.show();

    }
}
