/*
 * Shows one downloaded item full screen: its image, GIF or video cover, passed in as a VideoInfo
 * extra. It offers actions on that item: sharing, opening the post URL, copying text to the
 * clipboard, saving the shown bitmap to the gallery and setting it as wallpaper. The bitmap that
 * Glide delivers is kept in thumbnailBitmap, where the save button and the wallpaper menu item
 * read it later. The share button and the visit-site button start activities with request code
 * 230, and returning from either shows an interstitial ad. That ad is either preloaded in onCreate
 * or loaded on return and shown when it arrives. A banner ad is sized to the screen width, and
 * updateDownloadState maps a Download's status onto the progress bar and action button.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import base.ResumeDownloadClickListener;
import base.BannerAdListener;
import base.BaseActivity;
import base.DelayedUpdateRunnable;
import base.RestartDownloadClickListener;
import base.RetryDownloadClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hosseiniseyro.apprating.ratingbar.TouchImageView;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.midanix.videodownloaderfortiktok.utils.CircleProgressBar;

import com.tonyodev.fetch2.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.download.DownloadHelper;
import app.download.LoopingGlideTarget;
import app.download.VideoInfo;

/**
 * Needs a "tikTokFile" parcelable extra, and reads an optional "isVideo" boolean; onCreate
 * finishes at once when tikTokFile is missing.
 */
public class FullScreenShow extends BaseActivity {

    public static final int placeholderCode = 0;

    /**
     * Address that Glide loads. It starts as tikTokFile.filePath and is replaced by videoCoverSrc
     * when isVideo is true and the cover is neither empty nor the text "null". shareToApp and the
     * wallpaper item also fall back to it.
     */
    public String mediaUrl;
    public VideoInfo tikTokFile;
    public AdView bannerAd;
    public FrameLayout adContainer;
    /**
     * Set to true in onActivityResult when a preloaded interstitial is shown after a return with
     * request code 230.
     */
    public boolean adShownAfterShare = false;
    /**
     * Non-null only while a loaded ad has not yet been shown; it is cleared after each show and on
     * a load failure.
     */
    public InterstitialAd interstitialAd;

    public RelativeLayout downloadingProgressLayout;
    public CircleProgressBar progressBar;
    public ImageView actionButton;

    public FloatingActionButton fab;
    public AppBarLayout appBar;

    /**
     * Filled by the Glide target (or by the video-frame fallback), or on demand by the wallpaper
     * item; it stays null until one of those succeeds.
     */
    public Bitmap thumbnailBitmap = null;

    public void shareToApp(VideoInfo file, boolean isFaceBook) {
        try {
            // A null desc throws here; the catch below only logs it, and sharing still goes ahead.
            if (file != null && !file.desc.equalsIgnoreCase("")) {
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("desc", file.desc);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }

                Toast.makeText(this, this.getString(R.string.copied), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            try {
                e.printStackTrace();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
                return;
            }

        }
        final String filePath;
        try {
            if (file.filePath != null && !file.filePath.equalsIgnoreCase(""))
                filePath = file.filePath;
            else
                filePath = Uri.parse(mediaUrl).getPath();
            if (filePath == null || filePath.equalsIgnoreCase("")) {
                Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                // endsWith is case-sensitive, so paths ending in ".JPG" or ".jpeg" match no branch
                // and return with no toast.
                boolean isImage = filePath.endsWith(".jpg");
                if (isImage || filePath.endsWith(".gif")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (isFaceBook) {
                        // setPackage limits the intent to that one app; if the start throws
                        // ActivityNotFoundException, the catch shows no_app_found.
                        shareIntent.setPackage("com.facebook.katana");//fb
                    }
                    else {
                        shareIntent.setPackage("com.instagram.android");
                    }
                    try {
                        FullScreenShow.this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share)));
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.no_app_found, Toast.LENGTH_LONG).show();
                    }
                }
                else if (filePath.endsWith(".mp4")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (isFaceBook) {
                        shareIntent.setPackage("com.facebook.katana");//fb
                    }
                    else {
                        shareIntent.setPackage("com.instagram.android");
                    }
                    try {
                        FullScreenShow.this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share)));
                    }
                    catch (ActivityNotFoundException ex) {
                        Toast.makeText(this, R.string.no_app_found, Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception ex) {
                try {
                    ex.printStackTrace();
                    Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
                }
                catch (Exception exx) {
                    exx.printStackTrace();
                    Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.not_found, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Request code 230 comes from the share and visit-site buttons. resultCode is not checked, so
     * backing out of the chooser also leads to an ad.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 230) {
                Log.i("MainActivity", "return from tweet composer");
                if (interstitialAd != null) {
                    adShownAfterShare = true;
                    // Shown on MyApplication.currentActivity, which onCreate and onResume set to
                    // this activity.
                    interstitialAd.show(MyApplication.currentActivity);
                    // A shown interstitial is used up; the next return loads a fresh one.
                    interstitialAd = null;
                }
                else {
                    // No ad is ready, so one is loaded now and shown as soon as it arrives.
                    loadInterstitialAd(true);
                }
            }
            else
                Log.i("MainActivity", "share not success");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before loadInterstitialAd below, which uses currentActivity as the
        // context for loading the ad.
        MyApplication.currentActivity = this;
        setContentView(R.layout.m_full_screen_show_activity);

        boolean isVideo = getIntent().getBooleanExtra("isVideo", false);
        tikTokFile = getIntent().getParcelableExtra("tikTokFile");
        // The return keeps the rest of onCreate from running on a null item.
        if (tikTokFile == null) {
            finish();
            return;
        }

        TouchImageView fullViewImage = findViewById(R.id.fullViewImage);
        ImageView fullViewImageGif = findViewById(R.id.fullViewImageGif);
        ImageView close = findViewById(R.id.close), share = findViewById(R.id.share);
        ImageView vSite = findViewById(R.id.visit_site), copyAll = findViewById(R.id.copy_all);
        ImageView moreButton = findViewById(R.id.more), copyHashTags = findViewById(R.id.copy_tags);

        downloadingProgressLayout = findViewById(R.id.rlDownloadingProgress);
        progressBar = findViewById(R.id.pb);
        actionButton = findViewById(R.id.actionButton);

        fab = findViewById(R.id.floating_action_button);
        appBar = findViewById(R.id.appBar);

        // The save-to-gallery button is hidden for paths containing ".jpg" or ".gif", or when
        // there is no cover. contains() also matches these texts in the middle of a path.
        if (tikTokFile.filePath.contains(".jpg")
                    || tikTokFile.filePath.contains(".gif") || tikTokFile.videoCoverSrc == null || tikTokFile.videoCoverSrc.equalsIgnoreCase(""))
            fab.hide();

        // Preloads an interstitial without showing it, so one is ready when the user returns from
        // sharing.
        loadInterstitialAd(false);

        mediaUrl = tikTokFile.filePath;
        // Example: isVideo true with videoCoverSrc equal to the text "null" makes mediaUrl fall
        // back to filePath.
        if (isVideo) {
            mediaUrl = tikTokFile.videoCoverSrc;
            if (mediaUrl == null || mediaUrl.equalsIgnoreCase("null") || mediaUrl.equalsIgnoreCase(""))
                mediaUrl = tikTokFile.filePath;
        }

        RequestBuilder requestBuilder;
        Target target;
        // GIFs go to the plain ImageView through LoopingGlideTarget. This branch never sets
        // thumbnailBitmap, so save and wallpaper later find it null.
        if (tikTokFile.filePath.contains(".gif")) {
            fullViewImageGif.setVisibility(View.VISIBLE);
            fullViewImage.setVisibility(View.GONE);
            RequestManager requestManager = Glide.with(this);
            requestBuilder = requestManager.load(mediaUrl);
            target = new LoopingGlideTarget(fullViewImageGif, 20);
        }
        else {
            fullViewImageGif.setVisibility(View.GONE);
            fullViewImage.setVisibility(View.VISIBLE);
            // Everything else is decoded as a Bitmap, with the memory cache skipped, into the
            // zoomable view.
            requestBuilder = Glide.with(this).asBitmap()
                               .load(mediaUrl)
                               .apply(new RequestOptions().skipMemoryCache(true));
            // The custom target copies each delivered bitmap into thumbnailBitmap, so the save and
            // wallpaper actions reuse the picture on screen.
            target = new CustomTarget() {
                @Override
                public void onLoadFailed(@Nullable Drawable placeholder) {
                    // fall back to a frame taken from the local video file
                    Bitmap thumb = ThumbnailUtils.createVideoThumbnail(tikTokFile.filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    // createVideoThumbnail returns null when filePath is not a video it can read;
                    // the view then stays empty and thumbnailBitmap keeps its old value.
                    if (thumb != null) {
                        fullViewImage.setImageBitmap(thumb);
                        thumbnailBitmap = thumb;
                    }
                }

                @Override
                public void onResourceReady(Object resource, @Nullable Transition transition) {
                    Bitmap newThumb = (Bitmap) resource;
                    fullViewImage.setImageBitmap(newThumb);
                    thumbnailBitmap = newThumb;
                }

                // Glide calls this when the request is cleared; the view drops the bitmap, but
                // thumbnailBitmap still refers to it.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    fullViewImage.setImageDrawable(null);
                }
            };
        }
        // Starts the load asynchronously; the results reach the target callbacks later, on the
        // main thread.
        requestBuilder.into(target);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the image toggles the app bar together with the save button.
        fullViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appBar.getVisibility() == View.VISIBLE) {
                    appBar.setVisibility(View.GONE);
                    fab.hide();
                }
                else {
                    appBar.setVisibility(View.VISIBLE);
                    // When the bar comes back: a path without ".jpg" shows the button, a ".jpg"
                    // with no cover hides it, and a ".jpg" with a cover leaves it as it was.
                    if (!tikTokFile.filePath.contains(".jpg"))
                        fab.show();
                    else if (tikTokFile.videoCoverSrc == null || tikTokFile.videoCoverSrc.equalsIgnoreCase(""))
                        fab.hide();
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share;
                if (tikTokFile.filePath.contains(".jpg") || tikTokFile.filePath.contains(".gif")) {
                    share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tikTokFile.filePath)));
                    share.putExtra(Intent.EXTRA_TEXT, tikTokFile.desc);
                    share.setType("image/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(Intent.createChooser(share, "Share image using"), 230);
                }else {
                    share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(tikTokFile.filePath)));
                    share.putExtra(Intent.EXTRA_TEXT, tikTokFile.desc);
                    share.setType("video/*");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(Intent.createChooser(share, "Share video using"), 230);
                }
            }
        });

        // Opens the post URL through any app that handles ACTION_VIEW; request code 230 shows an
        // ad on return here as well.
        vSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tikTokFile.tikTokPostUrl));
                    FullScreenShow.this.startActivityForResult(intent, 230);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(FullScreenShow.this, R.string.no_app_found, Toast.LENGTH_LONG).show();
                }
            }
        });

        copyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tikTokFile != null && !tikTokFile.desc.equalsIgnoreCase("")) {
                        ClipboardManager clipboard = (ClipboardManager) FullScreenShow.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Joins the user name and the description with a single space. Example:
                        // "abc" and "hi #x" become "abc hi #x". A null desc throws above and is
                        // only logged.
                        ClipData clip = ClipData.newPlainText("desc", tikTokFile.userName + " " + tikTokFile.desc);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }

                        Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.copied),
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.no_info), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        copyHashTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (tikTokFile != null && !tikTokFile.desc.equalsIgnoreCase("")) {
                        StringBuilder tags = new StringBuilder();
                        // Collects each "#" followed by word characters, each with a space after
                        // it. Example: "Fun #dance #fyp!" gives "#dance #fyp ", and "#a-b" yields
                        // only "#a".
                        Matcher matcher = Pattern.compile("(#\\w+)").matcher(tikTokFile.desc);
                        while (matcher.find())
                            tags.append(matcher.group(1)).append(" ");
                        // When no hashtags are found, the trimmed text is empty, and no_info is
                        // shown instead of copying.
                        if (!tags.toString().trim().equalsIgnoreCase("")) {
                            ClipboardManager clipboard = (ClipboardManager) FullScreenShow.this.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("hashtag", tags.toString());
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clip);
                            }

                            Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.copied),
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.no_info),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    else {
                        Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.no_info),
                                Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Saves thumbnailBitmap as a JPEG at quality 100 to the shared Pictures area, with a name
        // from the current time in milliseconds, such as "image_<millis>.jpg". A null bitmap only
        // hides the button.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.hide();
                Bitmap bitmap = thumbnailBitmap;
                if (bitmap != null) {
                    Uri imageUri = null;
                    File imageFile = null;
                    try {
                        OutputStream outputStream;
                        // The RELATIVE_PATH column exists only from Q onward. From Q the image is
                        // inserted through MediaStore into Pictures/TikTokDownloads/; earlier
                        // versions write the file straight into the public Pictures directory.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            ContentResolver resolver = getContentResolver();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "image_" + new Date().getTime() + ".jpg");
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TikTokDownloads/");
                            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            // insert returns null when the row can't be created. requireNonNull
                            // turns that into an exception that the catch below reports.
                            outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                        }
                        else {
                            String imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                            imageFile = new File(imagesDir, "image_" + new Date().getTime() + ".jpg");
                            outputStream = new FileOutputStream(imageFile);
                        }
                        // The same compression step writes to either stream, and the stream is
                        // closed afterwards.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        Objects.requireNonNull(outputStream).close();
                    }
                    catch (Exception ex) {
                        // Any failure in creating the row, opening the stream or writing ends here
                        // with an error toast; the return skips the saved toast.
                        ex.printStackTrace();
                        Toast.makeText(FullScreenShow.this, R.string.unknown_error_retry, Toast.LENGTH_LONG).show();
                        return;
                    }
                    String imagePath;
                    // Resolves a file path for the saved image and logs it; a failure here is only
                    // logged, and the saved toast still appears.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Log.i("EditMsgText", "srcPath = " + imageUri + " " + DownloadHelper.getFilePathFromUri(imageUri));
                            imagePath = DownloadHelper.getFilePathFromUri(imageUri);
                        }
                        else {
                            Log.i("EditMsgText", "srcPath = " + imageFile.getPath());
                            imagePath = imageFile.getPath();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.gallery_saved), Toast.LENGTH_LONG).show();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The themed context gives the popup the menuStyle look.
                ContextThemeWrapper ctw = new ContextThemeWrapper(FullScreenShow.this, R.style.menuStyle);
                PopupMenu popup = new PopupMenu(ctw, moreButton);

                // Uses reflection on PopupMenu's "mPopup" field to call setForceShowIcon(true), so
                // that item icons are drawn. If the field or method is missing, the failure is
                // logged and the menu shows without icons.
                try {
                    Field[] fields = PopupMenu.class.getDeclaredFields();
                    for (Field field : fields) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                            Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                            setForceIcons.invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                popup.getMenuInflater().inflate(R.menu.post_mune, popup.getMenu());//inflating menu
                //registering popup with OnMenuItemClickListener

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Sets the wallpaper from thumbnailBitmap, loading it from mediaUrl first
                        // when it is null, as it is after the GIF path. The method returns early
                        // only on success; a null bitmap or an IOException from setBitmap leads to
                        // the failure toast.
                        if (id == R.id.setAsWallpaper) {
                            try {
                                if (thumbnailBitmap == null) {
                                    thumbnailBitmap = DownloadHelper.loadThumbnail(mediaUrl);
                                }
                                if (thumbnailBitmap != null) {
                                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(FullScreenShow.this);
                                    try {
                                        myWallpaperManager.setBitmap(thumbnailBitmap);
                                        Toast.makeText(FullScreenShow.this, R.string.wall_update, Toast.LENGTH_LONG).show();
                                        // Here wallpaper changed successfully
                                        return true;
                                    }
                                    catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                Toast.makeText(FullScreenShow.this, "Can not set this image as wallpaper, try another one!.", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else if (id == R.id.shareFB) {
                            // isFaceBook true picks the first app package in shareToApp.
                            shareToApp(tikTokFile, true);
                        }
                        else if (id == R.id.repostIG) {
                            // isFaceBook false picks the second app package.
                            shareToApp(tikTokFile, false);
                        }
                        else if (id == R.id.copy_url) {
                            try {
                                // A null tikTokPostUrl throws into the catch, so no toast is shown.
                                if (tikTokFile != null && !tikTokFile.tikTokPostUrl.equalsIgnoreCase("")) {
                                    ClipboardManager clipboard = (ClipboardManager) FullScreenShow.this.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("tikTokPostURL", tikTokFile.tikTokPostUrl);
                                    if (clipboard != null) {
                                        clipboard.setPrimaryClip(clip);
                                    }
                                    Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.copied), Toast.LENGTH_LONG).show();
                                }
                                else {
                                    Toast.makeText(FullScreenShow.this, FullScreenShow.this.getString(R.string.no_info), Toast.LENGTH_LONG).show();
                                }

                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                        // Returns true for every item, so each click counts as handled, including
                        // IDs that match no branch.
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });

        // banner ad view
        adContainer = findViewById(R.id.ad_view_container);
        // The AdView is built in code and becomes the only child of the container, because the
        // container is emptied first.
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.banner_home_footer));
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // getWidth() is usually 0 this early in onCreate because layout has not run yet, so the
        // screen width is used instead.
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp for the adaptive size. Example: 1080 px at density 2.75 gives 392
        // dp after truncation.
        int adWidth = (int) (adWidthPixels / density);
        // Asks for an anchored adaptive banner whose height suits that width in the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        bannerAd.setAdSize(adSize);
        // BannerAdListener receives this activity along with the banner's load events.
        bannerAd.setAdListener(new BannerAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    /**
     * Loads an interstitial asynchronously, using MyApplication.currentActivity both as the
     * context and as the activity to show it on. With showAfterLoad true the ad is shown as soon
     * as it arrives and then cleared. Otherwise it is kept in interstitialAd for onActivityResult.
     */
    public final void loadInterstitialAd(final boolean showAfterLoad) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(MyApplication.currentActivity,
                getString(R.string.interstitial_full_screen),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("SplashActivity", "onAdLoaded");
                        // The ad is cleared right after showing, so the same ad object is never
                        // shown twice.
                        if (interstitialAd != null && showAfterLoad) {
                            interstitialAd.show(MyApplication.currentActivity);
                            interstitialAd = null;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failure the field is null, so the next return with code 230
                        // starts a new load.
                        Log.i("SplashActivity", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Updates the user interface to match the {@code status} of a {@link Download}.
     */
    public void updateDownloadState(final Download download) {
        // A null download leaves the views untouched.
        if (download == null) {
            return;
        }

        // branches on the download status
        switch (download.getStatus()) {
            // These three share the in-progress look: the progress bar is shown and the
            // action button is hidden.
            case QUEUED:
            case DOWNLOADING:
            case ADDED:
                actionButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                break;
            // Paused, cancelled and failed show the action button, not the progress bar. Each also
            // swaps the icon and attaches a click listener that gets this download.
            case PAUSED:
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                actionButton.setImageResource(R.drawable.ic_added_download);
                actionButton.setOnClickListener(new ResumeDownloadClickListener(this, download));
                break;
            case COMPLETED:
                try {
                    // Completed leaves both views as they are and posts a DelayedUpdateRunnable to
                    // the main thread 1000 ms later. Any exception from posting is only logged.
                    new Handler(Looper.getMainLooper()).postDelayed(new DelayedUpdateRunnable(this), 1000);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // CANCELLED and FAILED show the same retry icon but attach different listeners:
            // RetryDownloadClickListener here and RestartDownloadClickListener for FAILED.
            case CANCELLED:
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                actionButton.setImageResource(R.drawable.ic_retry_download);
                actionButton.setOnClickListener(new RetryDownloadClickListener(this, download));

                break;
            case FAILED:
                actionButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                actionButton.setImageResource(R.drawable.ic_retry_download);
                actionButton.setOnClickListener(new RestartDownloadClickListener(this, download));

                break;
            // Any status not listed above throws NullPointerException to the caller.
            default:
                throw new NullPointerException();
        }
    }

    /**
     * The banner is destroyed before super.onDestroy so that its resources go away with the
     * activity.
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner pauses with the activity and resumes in onResume.
     */
    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is set again on resume, so that after returning from another screen any ad shown
        // from here appears on this activity.
        MyApplication.currentActivity = this;
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }
}
