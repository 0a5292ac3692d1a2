/*
 * Keeps a local SQLite table of saved downloads, one row per saved item, with each VideoInfo field
 * in its own text column plus an insert timestamp. saveItem writes a new row, hasDownloadedItem
 * checks whether an item id is already stored, findByFilePath rebuilds a VideoInfo from the row
 * holding a given file path, and updateNameAndPath rewrites two columns of that row by its _id.
 * All four open the database lazily through the helper, so no setup call is needed before using
 * them.
 */
package app.recordings;

import app.download.VideoInfo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordingDatabase extends SQLiteOpenHelper {

    public RecordingDatabase(Context context) {
        // Version 1 is what the helper compares with the version stored in the file; raising it
        // makes the next open call onUpgrade. The null factory gives ordinary cursors.
        super(context, "tiktok_files.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY makes _id the rowid, so each insert gets a fresh id that
        // updateNameAndPath later uses to find the row.
        String CREATE_RECORDINGS_TABLE = "CREATE TABLE saved_recordings (_id INTEGER PRIMARY KEY," +
                "downloaded_item_id TEXT," +
                "post_title TEXT," +
                "desc TEXT," +
                "video_cover_src TEXT," +
                "url TEXT," +
                "url_sd TEXT," +
                "url_nwm TEXT," +
                "url_sd_nwm TEXT," +
                "region TEXT," +
                "aweme_id TEXT," +
                "uploaded_at TEXT," +
                "created_at TEXT," +
                "tikTokPostURL TEXT," +
                "share_url TEXT," +
                "ext TEXT," +
                "is_video TEXT," +
                "is_Audio TEXT," +
                "file_path TEXT," +
                "file_path_android10 TEXT," +
                "size TEXT," +
                "media_duration TEXT," +
                "user_id TEXT," +
                "user_name TEXT," +
                "user_username TEXT," +
                "user_profile_picture TEXT," +
                "music_id TEXT," +
                "music_title TEXT," +
                "music_author TEXT," +
                "music_url TEXT," +
                "music_cover TEXT," +
                "others TEXT," +
                "time_added LONG " +
                ")";
        db.execSQL(CREATE_RECORDINGS_TABLE);
    }

    // Recreates the table; the rows of the old table are dropped with it.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Renaming first frees the name saved_recordings, so the CREATE below does not fail
        // because the table already exists.
        String ALTER_TABLE = "alter table saved_recordings RENAME TO tempnew;";
        db.execSQL(ALTER_TABLE);
        // This schema must stay identical to the one in onCreate, or fresh installs and upgraded
        // installs would end up with different columns.
        String CREATE_RECORDINGS_TABLE = "CREATE TABLE saved_recordings (_id INTEGER PRIMARY KEY," +
                "downloaded_item_id TEXT," +
                "post_title TEXT," +
                "desc TEXT," +
                "video_cover_src TEXT," +
                "url TEXT," +
                "url_sd TEXT," +
                "url_nwm TEXT," +
                "url_sd_nwm TEXT," +
                "region TEXT," +
                "aweme_id TEXT," +
                "uploaded_at TEXT," +
                "created_at TEXT," +
                "tikTokPostURL TEXT," +
                "share_url TEXT," +
                "ext TEXT," +
                "is_video TEXT," +
                "is_Audio TEXT," +
                "file_path TEXT," +
                "file_path_android10 TEXT," +
                "size TEXT," +
                "media_duration TEXT," +
                "user_id TEXT," +
                "user_name TEXT," +
                "user_username TEXT," +
                "user_profile_picture TEXT," +
                "music_id TEXT," +
                "music_title TEXT," +
                "music_author TEXT," +
                "music_url TEXT," +
                "music_cover TEXT," +
                "others TEXT," +
                "time_added LONG " +
                ")";
        db.execSQL(CREATE_RECORDINGS_TABLE);
        db.execSQL("DROP TABLE tempnew;");
    }

    /**
     * Matches the argument against downloaded_item_id, not against a URL column; only the row
     * count matters, so the selected column does not change the result. Any exception is printed
     * and reported as false.
     */
    public boolean hasDownloadedItem(String postURL) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String queryString = "SELECT tikTokPostURL FROM saved_recordings WHERE downloaded_item_id" + " =?;";
            // String.valueOf on a null String gives the text "null", so a null argument matches
            // only rows whose id holds that literal text.
            Cursor cursor = db.rawQuery(queryString, new String[]{String.valueOf(postURL)});
            if (cursor.getCount() != 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
            // On the no-match path the helper closes its database; the next call reopens it
            // through getReadableDatabase.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Always inserts a new row and never checks for an existing one, so saving the same item twice
     * gives two rows with different _id values. Errors are printed and swallowed.
     */
    public void saveItem(VideoInfo videoInfo) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("downloaded_item_id", videoInfo.downloadedItemId);
            contentValues.put("post_title", videoInfo.postTitle);
            contentValues.put("desc", videoInfo.desc);
            contentValues.put("video_cover_src", videoInfo.videoCoverSrc);
            contentValues.put("url", videoInfo.url);
            contentValues.put("url_sd", videoInfo.urlSd);
            contentValues.put("url_nwm", videoInfo.urlNwm);
            contentValues.put("url_sd_nwm", videoInfo.urlSdNwm);
            contentValues.put("region", videoInfo.region);
            contentValues.put("aweme_id", videoInfo.awemeId);
            contentValues.put("uploaded_at", videoInfo.uploadedAt);
            contentValues.put("created_at", videoInfo.createdAt);
            contentValues.put("tikTokPostURL", videoInfo.tikTokPostUrl);
            contentValues.put("share_url", videoInfo.shareUrl);
            contentValues.put("ext", videoInfo.ext);
            // Boolean values put into ContentValues are stored as 1 or 0, which is what
            // findByFilePath compares against when it reads the flags back.
            contentValues.put("is_video", videoInfo.isVideo);
            contentValues.put("is_Audio", videoInfo.isAudio);
            contentValues.put("file_path", videoInfo.filePath);
            contentValues.put("file_path_android10", videoInfo.filePathAndroid10);
            contentValues.put("size", videoInfo.size);
            contentValues.put("media_duration", videoInfo.mediaDuration);
            contentValues.put("user_id", videoInfo.userId);
            contentValues.put("user_name", videoInfo.userName);
            contentValues.put("user_username", videoInfo.userUsername);
            contentValues.put("user_profile_picture", videoInfo.userProfilePicture);
            contentValues.put("music_id", videoInfo.musicId);
            contentValues.put("music_title", videoInfo.musicTitle);
            contentValues.put("music_author", videoInfo.musicAuthor);
            contentValues.put("music_url", videoInfo.musicUrl);
            contentValues.put("music_cover", videoInfo.musicCover);
            // The timestamp is taken at insert time in milliseconds since the epoch, not copied
            // from videoInfo.
            contentValues.put("time_added", System.currentTimeMillis());
            // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, and
            // that result is not kept here, so the caller gets no row id back.
            db.insert("saved_recordings", null, contentValues);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only user_name and file_path change; every other column keeps its value. videoInfo.id must
     * hold the row's _id, as set by findByFilePath. With a null id the clause becomes _id=null,
     * which matches no row. Unlike the other methods, database errors propagate to the caller
     * here.
     */
    public void updateNameAndPath(VideoInfo videoInfo, String name, String filePath) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_name", name);
        values.put("file_path", filePath);
        String str = "_id=";
        db.update("saved_recordings", values, str + videoInfo.id, null);
    }

    /**
     * Reads only the first row with an exactly equal file_path. When no row matches, or reading
     * fails, it returns a new empty VideoInfo rather than null, so callers must check its fields
     * to tell a miss from a hit.
     */
    public VideoInfo findByFilePath(String path) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String queryString = "SELECT * FROM saved_recordings WHERE file_path" + " =?;";
            cursor = db.rawQuery(queryString, new String[]{String.valueOf(path)});
            if (cursor.moveToFirst()) {
                VideoInfo videoInfo = new VideoInfo();
                // The id is kept as a String and used later by updateNameAndPath in its where
                // clause.
                videoInfo.id = cursor.getString(cursor.getColumnIndex("_id"));
                videoInfo.downloadedItemId = cursor.getString(cursor.getColumnIndex("downloaded_item_id"));
                videoInfo.postTitle = cursor.getString(cursor.getColumnIndex("post_title"));
                videoInfo.desc = cursor.getString(cursor.getColumnIndex("desc"));
                videoInfo.videoCoverSrc = cursor.getString(cursor.getColumnIndex("video_cover_src"));
                videoInfo.url = cursor.getString(cursor.getColumnIndex("url"));
                videoInfo.urlSd = cursor.getString(cursor.getColumnIndex("url_sd"));
                videoInfo.urlNwm = cursor.getString(cursor.getColumnIndex("url_nwm"));
                videoInfo.urlSdNwm = cursor.getString(cursor.getColumnIndex("url_sd_nwm"));
                videoInfo.awemeId = cursor.getString(cursor.getColumnIndex("aweme_id"));
                videoInfo.region = cursor.getString(cursor.getColumnIndex("region"));
                videoInfo.uploadedAt = cursor.getString(cursor.getColumnIndex("uploaded_at"));
                videoInfo.createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                videoInfo.tikTokPostUrl = cursor.getString(cursor.getColumnIndex("tikTokPostURL"));
                videoInfo.shareUrl = cursor.getString(cursor.getColumnIndex("share_url"));
                videoInfo.ext = cursor.getString(cursor.getColumnIndex("ext"));
                // A flag is true only when the stored value reads as integer 1. For example, a row
                // saved with isVideo true holds 1 and maps back to true, while 0 or null maps to
                // false.
                videoInfo.isVideo = cursor.getInt(cursor.getColumnIndex("is_video")) == 1;
                videoInfo.isAudio = cursor.getInt(cursor.getColumnIndex("is_Audio")) == 1;
                videoInfo.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
                videoInfo.filePathAndroid10 = cursor.getString(cursor.getColumnIndex("file_path_android10"));
                videoInfo.size = cursor.getString(cursor.getColumnIndex("size"));
                videoInfo.mediaDuration = cursor.getString(cursor.getColumnIndex("media_duration"));
                videoInfo.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                videoInfo.userName = cursor.getString(cursor.getColumnIndex("user_name"));
                videoInfo.userUsername = cursor.getString(cursor.getColumnIndex("user_username"));
                videoInfo.userProfilePicture = cursor.getString(cursor.getColumnIndex("user_profile_picture"));
                videoInfo.musicId = cursor.getString(cursor.getColumnIndex("music_id"));
                videoInfo.musicTitle = cursor.getString(cursor.getColumnIndex("music_title"));
                videoInfo.musicAuthor = cursor.getString(cursor.getColumnIndex("music_author"));
                videoInfo.musicUrl = cursor.getString(cursor.getColumnIndex("music_url"));
                videoInfo.musicCover = cursor.getString(cursor.getColumnIndex("music_cover"));
                // time_added is read as a long, matching the milliseconds written by saveItem.
                videoInfo.timeAdded = cursor.getLong(cursor.getColumnIndex("time_added"));
                // The finally block still closes the cursor after this early return.
                return videoInfo;
            }
            // Reached only when no row matched, so the database stays open after a successful
            // lookup.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor stays null if opening the database or running the query threw, hence the
            // check before closing.
            if (cursor != null) cursor.close();
        }
        return new VideoInfo();
    }


}
