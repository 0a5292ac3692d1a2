/*
 * Shows saved downloads from the saved_recordings table, newest first, in a RecyclerView backed by
 * DownloadAdapter, ten rows per page. setupList builds a new adapter, reads page 0 itself and
 * installs a RecordingsScrollListener. That listener reads later pages and shares state with this
 * fragment through the public paging fields (currentPage, isLastPage, isLoading). setupList also
 * requests one native ad for position 2 through NativeAdShowListener, and asks the download
 * manager from MyApplication for a group of downloads through ListResultCallback. onResume repeats
 * the whole setup when the static RefreshFlags.needsRefresh flag is set.
 */
package app.downloader.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.VideoInfo;

import config.RefreshFlags;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.adapter.DownloadAdapter;
import com.midanix.videodownloaderfortiktok.adapter.ListResultCallback;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import callback.FilesCallback;

import java.util.ArrayList;
import java.util.Locale;

public class FilesFragment extends Fragment {

	/**
	 * Index of the first page; page n starts at row n * 10 in the query order.
	 */
	public static final int START_PAGE = 0;
    /**
     * Set once a page returns fewer than 10 rows; the scroll listener stops paging while it is
     * true.
     */
    public boolean isLastPage = false;
    public int currentPage = START_PAGE;
    public RecyclerView recyclerView;
    public LinearLayout noItemsLayout;
    public LinearLayoutManager layoutManager;
    public DownloadAdapter adapter;
    /**
     * visibleCount, firstVisibleItem and totalCount are written by RecordingsScrollListener on
     * each downward scroll; nothing in this class reads them.
     */
    public int visibleCount;
    public int firstVisibleItem;
    public int totalCount;
    /**
     * True while a delayed page load is queued, so further scroll events do not queue another.
     */
    public boolean isLoading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.m_view_files, container, false);
		// *** R.layout.m_view_files refers to the xml layout ***
		recyclerView = view.findViewById(R.id.recyclerView);
        noItemsLayout = view.findViewById(R.id.ll_no_items);

		layoutManager = new LinearLayoutManager(MyApplication.currentActivity);
		recyclerView.setLayoutManager(layoutManager);

		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(itemAnimator);

		setupList();
		return view;
	}

	public final void setupList(){
		// Resets paging so that a repeat call from onResume starts again at page 0 with a new
		// adapter.
		currentPage = START_PAGE;
		isLastPage = false;
		adapter = new DownloadAdapter(MyApplication.currentActivity,recyclerView, noItemsLayout,layoutManager,new FilesCallback(this));

		recyclerView.setAdapter(adapter);
		isLoading = false;
        // setupList can run again from onResume, so old listeners are removed first; otherwise
        // each one would page the list on its own.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecordingsScrollListener(this));
        DownloadAdapter adapter = this.adapter;
		ArrayList<VideoInfo> linkedList;
		int count = 0;
		SQLiteOpenHelper dbHelper=  adapter.dbHelper;
		linkedList = new ArrayList<>() ;
		SQLiteDatabase db = dbHelper.getReadableDatabase() ;

		// Page 0 is read with the same query and column mapping as RecordingsScrollListener's
		// runnable, so any change to the table or to VideoInfo fields must be made in both places.
		Cursor cursor = db.rawQuery("SELECT * FROM saved_recordings ORDER BY time_added DESC  LIMIT 10 OFFSET 0 ", null) ;
		while (cursor.moveToNext()) {
			VideoInfo videoVO = new VideoInfo() ;
			videoVO.id = (cursor.getString(cursor.getColumnIndex("_id"))) ;
			videoVO.downloadedItemId = (cursor.getString(cursor.getColumnIndex("downloaded_item_id"))) ;
			videoVO.postTitle= (cursor.getString(cursor.getColumnIndex("post_title"))) ;
			videoVO.desc= (cursor.getString(cursor.getColumnIndex("desc"))) ;

			videoVO.videoCoverSrc= (cursor.getString(cursor.getColumnIndex("video_cover_src"))) ;
			videoVO.url =(cursor.getString(cursor.getColumnIndex("url"))) ;
			videoVO.urlSd = (cursor.getString(cursor.getColumnIndex("url_sd"))) ;
			videoVO.urlNwm = (cursor.getString(cursor.getColumnIndex("url_nwm")));
			videoVO.urlSdNwm = (cursor.getString(cursor.getColumnIndex("url_sd_nwm"))) ;
			videoVO.region = (cursor.getString(cursor.getColumnIndex("region"))) ;
			videoVO.awemeId= (cursor.getString(cursor.getColumnIndex("aweme_id"))) ;
			videoVO.uploadedAt = (cursor.getString(cursor.getColumnIndex("uploaded_at")));
			videoVO.createdAt = (cursor.getString(cursor.getColumnIndex("created_at")));
			videoVO.tikTokPostUrl= (cursor.getString(cursor.getColumnIndex("tikTokPostURL")));
			videoVO.shareUrl= (cursor.getString(cursor.getColumnIndex("share_url")));
			videoVO.ext= (cursor.getString(cursor.getColumnIndex("ext"))) ;
			// Integer flags become booleans: only 1 is true, and 0 or any other value gives false.
			videoVO.isVideo= (cursor.getInt(cursor.getColumnIndex("is_video")) == 1);
			videoVO.isAudio= (cursor.getInt(cursor.getColumnIndex("is_Audio")) == 1) ;
			videoVO.filePath= (cursor.getString(cursor.getColumnIndex("file_path"))) ;
			videoVO.filePathAndroid10= (cursor.getString(cursor.getColumnIndex("file_path_android10"))) ;
			videoVO.size = (cursor.getString(cursor.getColumnIndex("size")));
			videoVO.mediaDuration= (cursor.getString(cursor.getColumnIndex("media_duration"))) ;
			videoVO.userId= (cursor.getString(cursor.getColumnIndex("user_id"))) ;
			videoVO.userName = (cursor.getString(cursor.getColumnIndex("user_name"))) ;
			videoVO.userUsername = (cursor.getString(cursor.getColumnIndex("user_username"))) ;
			videoVO.userProfilePicture= (cursor.getString(cursor.getColumnIndex("user_profile_picture"))) ;
			videoVO.musicId= (cursor.getString(cursor.getColumnIndex("music_id"))) ;
			videoVO.musicTitle= (cursor.getString(cursor.getColumnIndex("music_title"))) ;
			videoVO.musicAuthor = (cursor.getString(cursor.getColumnIndex("music_author"))) ;
			videoVO.musicUrl = (cursor.getString(cursor.getColumnIndex("music_url"))) ;
			videoVO.musicCover = (cursor.getString(cursor.getColumnIndex("music_cover"))) ;

			videoVO.timeAdded = (cursor.getLong(cursor.getColumnIndex("time_added")));

			linkedList.add(videoVO) ;
		}
		cursor.close() ;
		if(linkedList.size() > 0) {
			// adapter.items holds header strings and VideoInfo rows together; the "completed"
			// header string is added only if it is not already in the list, ahead of the rows.
			if(!adapter.items.contains(adapter.context.getString(R.string.completed))){
				adapter.items.add(adapter.context.getString(R.string.completed));
			}
			adapter.items.addAll(linkedList);
			adapter.notifyDataSetChanged();
			// Example: 10 rows plus the header give 11 items, so a native ad is requested for
			// position 11, after the last row; 3 rows (4 items) request none.
			if(adapter.items.size() >= 5) {
				adapter.loadNativeAd(adapter.items.size());
			}
			count =  linkedList.size();
			// Example: 7 rows set isLastPage to true and paging stops; 10 rows leave it false.
			// With no rows this block is skipped and isLastPage keeps the false set at the top.
			isLastPage = count < 10;
		}
		boolean hasItems = adapter.items.size() > 0;

		// Only switches to the list when there are items; this method never hides the list for an
		// empty result.
		if(hasItems)
        {
            recyclerView.setVisibility(View.VISIBLE);
            noItemsLayout.setVisibility(View.GONE);
        }

		// AdChoices placement 1 by default, 0 for Arabic
		boolean rightToLeft = Locale.getDefault().getLanguage().equalsIgnoreCase("ar") ;
		// 0 and 1 are the NativeAdOptions top-left and top-right AdChoices corners, so Arabic
		// locales get the mirrored corner.
		int adsPos = 0;
		if(!rightToLeft){
			adsPos = 1;
		}

		// Once loaded, this native ad goes in at adapter position 2 through NativeAdShowListener,
		// apart from the ads that loadNativeAd places.
		AdLoader adLoader = new AdLoader.Builder(MyApplication.currentActivity, getString(R.string.admob_native))
				.forNativeAd(new NativeAdShowListener(this, 2))
				.withAdListener(new FilesAdListener(this))
				.withNativeAdOptions(new NativeAdOptions.Builder()
						// Methods in the NativeAdOptions.Builder class can be
						// used here to specify individual options settings.
						.setAdChoicesPlacement(adsPos)
						.build())
				.build();
		adLoader.loadAd(new AdRequest.Builder().build());

		try {
			// Any exception from the download manager call is only printed, so the list built
			// above is still shown.
			MyApplication.getFetchInstance().getDownloadsInGroup(-1246295935, new ListResultCallback(this,1));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
        // The flag is static and is cleared before the rebuild, so one set flag causes one reload.
        if(RefreshFlags.needsRefresh){
            RefreshFlags.needsRefresh = false;
            setupList();
        }
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
