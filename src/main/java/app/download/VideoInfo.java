/*
 * Public, mutable fields describing one post and its download, made Parcelable so a whole record
 * can be handed between Android components. writeToParcel writes every field and the Parcel
 * constructor reads them back in the same fixed order; CREATOR calls that constructor to rebuild
 * the object. A Parcel carries no field names, so a field added, removed or moved on one side only
 * makes every later field read from the wrong slot.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One TikTok post and the file downloaded from it: what the info API answered, what the user
 * picked, and where the file ended up. The names follow the columns of RecordingDatabase.
 */
public class VideoInfo implements Parcelable {
    public String id;
    public String downloadedItemId;
    public String postTitle;
    public String desc;
    public String videoCoverSrc;
    public String url;
    public String urlSd;
    public String urlNwm;
    public String urlSdNwm;
    public String urlWm;
    public String region;
    public String awemeId;
    public String uploadedAt;
    public String createdAt;
    public String tikTokPostUrl;
    public String shareUrl;
    public String ext;
    public boolean isVideo;
    public boolean isAudio;
    public String filePath;
    public String filePathAndroid10;
    public String size;
    public String mediaDuration;
    public String userId;
    public String userName;
    public String userUsername;
    public String userProfilePicture;
    public String musicId;
    public String musicTitle;
    public String musicAuthor;
    public String musicUrl;
    public String musicCover;
    public long timeAdded;
    public String quality;
    public String commentCount;
    public String playCount;
    public String diggCount;
    public String shareCount;

    /**
     * Leaves strings null, both flags false and timeAdded 0, for code that fills the fields one by
     * one.
     */
    public VideoInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; position in the stream is the only thing
     * that tells the fields apart.
     */
    protected VideoInfo(Parcel in) {
        id = in.readString();
        downloadedItemId = in.readString();
        postTitle = in.readString();
        desc = in.readString();
        videoCoverSrc = in.readString();
        url = in.readString();
        urlSd = in.readString();
        urlNwm = in.readString();
        urlSdNwm = in.readString();
        urlWm = in.readString();
        region = in.readString();
        awemeId = in.readString();
        uploadedAt = in.readString();
        createdAt = in.readString();
        tikTokPostUrl = in.readString();
        shareUrl = in.readString();
        ext = in.readString();
        // Each flag travels as one byte; any nonzero byte reads back as true.
        isVideo = in.readByte() != 0;
        isAudio = in.readByte() != 0;
        filePath = in.readString();
        filePathAndroid10 = in.readString();
        size = in.readString();
        mediaDuration = in.readString();
        userId = in.readString();
        userName = in.readString();
        userUsername = in.readString();
        userProfilePicture = in.readString();
        musicId = in.readString();
        musicTitle = in.readString();
        musicAuthor = in.readString();
        musicUrl = in.readString();
        musicCover = in.readString();
        // timeAdded is the only long in the stream and sits between musicCover and quality on both
        // sides; reading it as a string, or at another position, misaligns everything after it.
        timeAdded = in.readLong();
        quality = in.readString();
        commentCount = in.readString();
        playCount = in.readString();
        diggCount = in.readString();
        shareCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(downloadedItemId);
        dest.writeString(postTitle);
        dest.writeString(desc);
        dest.writeString(videoCoverSrc);
        dest.writeString(url);
        dest.writeString(urlSd);
        dest.writeString(urlNwm);
        dest.writeString(urlSdNwm);
        dest.writeString(urlWm);
        dest.writeString(region);
        dest.writeString(awemeId);
        dest.writeString(uploadedAt);
        dest.writeString(createdAt);
        dest.writeString(tikTokPostUrl);
        dest.writeString(shareUrl);
        dest.writeString(ext);
        // true is written as 1 and false as 0, matching the != 0 test on the reading side.
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isAudio ? 1 : 0));
        dest.writeString(filePath);
        dest.writeString(filePathAndroid10);
        dest.writeString(size);
        dest.writeString(mediaDuration);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userUsername);
        dest.writeString(userProfilePicture);
        dest.writeString(musicId);
        dest.writeString(musicTitle);
        dest.writeString(musicAuthor);
        dest.writeString(musicUrl);
        dest.writeString(musicCover);
        dest.writeLong(timeAdded);
        dest.writeString(quality);
        dest.writeString(commentCount);
        dest.writeString(playCount);
        dest.writeString(diggCount);
        dest.writeString(shareCount);
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the contents; only strings, bytes and a
        // long are written.
        return 0;
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances, so it must
     * stay public static and named CREATOR.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            // Only allocates an array of the requested size with every slot null; no objects are
            // read here.
            return new VideoInfo[size];
        }
    };
}
