/*
 * Loads further pages of saved recordings into FilesFragment's adapter as the user scrolls down to
 * the end of the list. On each downward scroll it records the layout counts on the fragment. When
 * the last item is in view and no load is pending or finished, it advances currentPage, sets
 * isLoading and posts a runnable 500 ms later. The runnable reads ten rows at offset currentPage *
 * 10, appends them, may request a native ad and updates isLastPage. It then clears isLoading so
 * the next page can load.
 */
package app.downloader.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import app.download.VideoInfo;

import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;

import java.util.ArrayList;

public class RecordingsScrollListener extends RecyclerView.OnScrollListener{
    public final FilesFragment fragment;

    public RecordingsScrollListener(FilesFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and purely horizontal ones (dy <= 0) never start a load.
        if (dy > 0) { //check for scroll down
            fragment.visibleCount = fragment.layoutManager.getChildCount();
            fragment.totalCount = fragment.layoutManager.getItemCount();
            fragment.firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();

            // Both flags must be false: isLoading blocks a second load while one is queued, and
            // isLastPage ends paging.
            if (!fragment.isLoading & (!fragment.isLastPage )){
                // Example: 11 items with 6 children laid out and the first visible at position 5
                // give 6 + 5 = 11 >= 11, so the end is reached.
                if ( (fragment.visibleCount + fragment.firstVisibleItem) >= fragment.totalCount)
                {
                    // isLoading is set and the page advanced before the runnable is posted, so
                    // scroll events during the 500 ms delay no longer pass the checks above.
                    Log.v( "TagsActivity","Last Item Wow !, load more now" );

                    //Do pagination.. i.e. fetch new data
                    fragment.isLoading = true;
                    // effect: current page = +1
                    fragment.currentPage += 1;

                    final Runnable r = new Runnable() {
                        public void run() {
                            // The adapter and page are read from the fragment when the runnable
                            // runs, 500 ms after posting, not when it was queued.
                            DownloadAdapter adapter = fragment.adapter; int page = fragment.currentPage;
                            SQLiteOpenHelper dbHelper=  adapter.dbHelper;
                            // Example: page 1 gives offset 10, which is rows 11 to 20 in
                            // time_added DESC order; page 2 gives offset 20.
                            int offset = page * 10;
                            Log.i("DBHelper", "currentPage = " + page + " page size = 10 offset = " + offset) ;
                            ArrayList<VideoInfo> linkedList = new ArrayList<>() ;
                            SQLiteDatabase db = dbHelper.getReadableDatabase() ;
                            // Same query as the page 0 read in FilesFragment.setupList except for
                            // the offset.
                            Cursor cursor = db.rawQuery("SELECT * FROM saved_recordings ORDER BY time_added DESC  LIMIT 10 OFFSET " + offset, null);
                            while (cursor.moveToNext()) {
                                VideoInfo videoVO = new VideoInfo() ;
                                videoVO.id = (cursor.getString(cursor.getColumnIndex("_id"))) ;
                                videoVO.downloadedItemId = (cursor.getString(cursor.getColumnIndex("downloaded_item_id"))) ;
                                videoVO.postTitle = (cursor.getString(cursor.getColumnIndex("post_title"))) ;
                                videoVO.desc = (cursor.getString(cursor.getColumnIndex("desc"))) ;
                                videoVO.videoCoverSrc = (cursor.getString(cursor.getColumnIndex("video_cover_src"))) ;

                                videoVO.url = (cursor.getString(cursor.getColumnIndex("url"))) ;
                                videoVO.urlSd= (cursor.getString(cursor.getColumnIndex("url_sd"))) ;
                                videoVO.urlNwm= (cursor.getString(cursor.getColumnIndex("url_nwm")));
                                videoVO.urlSdNwm = (cursor.getString(cursor.getColumnIndex("url_sd_nwm"))) ;
                                videoVO.region= (cursor.getString(cursor.getColumnIndex("region"))) ;
                                videoVO.awemeId = (cursor.getString(cursor.getColumnIndex("aweme_id")));
                                videoVO.uploadedAt = (cursor.getString(cursor.getColumnIndex("uploaded_at")));
                                videoVO.createdAt = (cursor.getString(cursor.getColumnIndex("created_at")));
                                videoVO.tikTokPostUrl = (cursor.getString(cursor.getColumnIndex("tikTokPostURL")));
                                videoVO.shareUrl = (cursor.getString(cursor.getColumnIndex("share_url")));
                                videoVO.ext = (cursor.getString(cursor.getColumnIndex("ext"))) ;
                                videoVO.isVideo = (cursor.getInt(cursor.getColumnIndex("is_video")) == 1);
                                videoVO.isAudio = (cursor.getInt(cursor.getColumnIndex("is_Audio")) == 1) ;
                                videoVO.filePath = (cursor.getString(cursor.getColumnIndex("file_path")));
                                videoVO.filePathAndroid10= (cursor.getString(cursor.getColumnIndex("file_path_android10")));
                                videoVO.size = (cursor.getString(cursor.getColumnIndex("size")));
                                videoVO.mediaDuration = (cursor.getString(cursor.getColumnIndex("media_duration")));
                                videoVO.userId= (cursor.getString(cursor.getColumnIndex("user_id")));
                                videoVO.userName= (cursor.getString(cursor.getColumnIndex("user_name")));
                                videoVO.userUsername= (cursor.getString(cursor.getColumnIndex("user_username"))) ;
                                videoVO.userProfilePicture = (cursor.getString(cursor.getColumnIndex("user_profile_picture")));
                                videoVO.musicId = (cursor.getString(cursor.getColumnIndex("music_id")));
                                videoVO.musicTitle = (cursor.getString(cursor.getColumnIndex("music_title")));
                                videoVO.musicAuthor= (cursor.getString(cursor.getColumnIndex("music_author")));
                                videoVO.musicUrl= (cursor.getString(cursor.getColumnIndex("music_url")));
                                videoVO.musicCover= (cursor.getString(cursor.getColumnIndex("music_cover")));
                                videoVO.timeAdded =  (cursor.getLong(cursor.getColumnIndex("time_added")));

                                linkedList.add(videoVO) ;
                            }
                            cursor.close() ;
                            if(linkedList.size() > 0){
                                // Position of the first new row, taken before addAll. Example: 11
                                // items plus 10 new rows notify positions 11 to 20.
                                int headerTogglePosition = adapter.items.size();
                                adapter.items.addAll(linkedList);
                                int count = linkedList.size();
                                adapter.notifyItemRangeInserted( headerTogglePosition, count);
                                // Pages 1 to 8 each request a native ad two items before the end;
                                // for example, 21 items give position 19. Page 9 and later request
                                // none.
                                if(page < 9) {
                                    int posWhereFillWithNativeAd = adapter.items.size() - 2;
                                    adapter.loadNativeAd(posWhereFillWithNativeAd);
                                }
                            }
                            // Runs even when no rows came back, so an empty or short page ends
                            // paging; isLoading is cleared last so another load can start.
                            fragment.isLastPage = linkedList.size() < 10;
                            fragment.isLoading = false;
                        }
                    };
                    // new Handler() binds to the looper of the thread calling onScrolled, the UI
                    // thread that dispatches scroll events, so the runnable and its database read
                    // run there.
                    new Handler().postDelayed(r, 500);
                }
            }
        }
    }

}
