/*
 * Plays one media file through ExoPlayer, tries a remote URL once if that fails, and shows banner,
 * native and interstitial ads around playback. onCreate reads the intent extras and shows a cover
 * image for audio. It then wires the fullscreen toggle and calls setupPlayer,
 * loadInterstitialAd(false) and loadBannerAd in that order, so videoFileName is set before the
 * player needs it. The player listener drives the ads: pausing while ready brings up the native
 * ad, and any other playing change hides it and retries the banner. Playback end and the back key
 * both show the interstitial at most once, guarded by adShown, and then finish.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.util.Collections;

import listeners.CloseAdsClickListener;
import listeners.NativeAdLoadFailedListener;
import listeners.NativeAdLoadedListener;

/**
 * Ad loads and shows use MyApplication.currentActivity, so this activity registers itself there in
 * onCreate and again in onResume.
 */
public class VideoPlayerActivityNew extends AppCompatActivity {

  public PlayerView playerView;
  public SimpleExoPlayer player;
  public String videoFileName;
  /**
   * Starts empty but becomes null when the extras lack "videoUrl", which is why onPlayerError
   * checks for both null and empty.
   */
  public String videoUrl = "";

  public ImageView fullscreenButton;
  /**
   * Cleared on the first player error, so a second error shows the failure dialog instead of
   * retrying again.
   */
  public boolean firstAttempt = true;
  /**
   * Tracks the toggle state and is flipped inside the fullscreen click handler after each switch.
   */
  public boolean fullscreen = false;
  public AdView bannerAdView;
  /**
   * Shared by the end-of-playback handler and the back key, so the interstitial is shown or
   * requested at most once per activity.
   */
  public boolean adShown = false;
  public LinearLayout adViews;
  public FrameLayout bannerContainer;
  public TemplateView nativeAdView;
  /**
   * Stays null until prepareRectAds looks it up, which is why hideRectAds checks each of these
   * views for null.
   */
  public LinearLayout rectAdsLayout;

  public ImageView closeAdsButton;
  /**
   * Null until an interstitial load succeeds, and reset to null when a load fails.
   */
  public InterstitialAd interstitialAd;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApplication.currentActivity = VideoPlayerActivityNew.this;
    setContentView(R.layout.m_activity_video_player_new);
    // Keeps the display awake for the whole activity, not only while the player view is attached.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Immersive sticky hides the status bar, and a swipe brings it back only briefly.
    getWindow()
        .getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      {
        videoFileName = extras.getString("videofilename");
        videoUrl = extras.getString("videoUrl");
        // Both extras have defaults, so a missing isAudio means video and a missing cover source
        // is an empty string.
        boolean isAudio =
            extras.getBoolean("isAudio", false);
        String videoCoverSrc =
            extras.getString("videoCoverSrc", "");

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        // For audio the image view stands in for video frames: Glide decodes the cover into a
        // bitmap, and on failure a fallback drawable is used instead.
        if (isAudio) {
          imageView.setVisibility(View.VISIBLE);
          Glide.with(this)
              .asBitmap()
              .load(videoCoverSrc)
              .apply(new RequestOptions().centerInside())
              .into(
                  new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                        @NonNull Bitmap resource,
                        @Nullable Transition<? super Bitmap> transition) {
                      imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(
                        @Nullable Drawable errorDrawable) {
                      try {
                        imageView.setImageResource(
                            R.drawable.ic_volume_download);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }

                    @Override
                    public void onLoadCleared(
                        @Nullable Drawable placeholder) {}
                  });

        } else {
          imageView.setVisibility(View.GONE);
        }

        Log.i(
            "VideoPlayerActivity", "filepath = " + videoFileName);
      }
    }

    playerView = findViewById(R.id.player_view);
    // The button is looked up through playerView because it lives in the player's controller
    // layout, not the activity layout.
    fullscreenButton =
        playerView.findViewById(R.id.exo_fullscreen_icon);
    fullscreenButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Both branches set width and height to MATCH_PARENT, so only the icon, the requested
            // orientation and the flag differ between the two states.
            if (fullscreen) {
              fullscreenButton.setImageResource(
                  R.drawable.ic_fullscreen_black);

              setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
              FrameLayout.LayoutParams layoutParams =
                  (FrameLayout.LayoutParams) playerView.getLayoutParams();
              layoutParams.width =
                  ViewGroup.LayoutParams.MATCH_PARENT;
              layoutParams.height =
                  ViewGroup.LayoutParams.MATCH_PARENT;
              playerView.setLayoutParams(layoutParams);

              fullscreen = false;
            } else {
              fullscreenButton.setImageResource(
                  R.drawable.ic_fullscreen_exit);
              setRequestedOrientation(
                  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

              FrameLayout.LayoutParams layoutParams =
                  (FrameLayout.LayoutParams) playerView.getLayoutParams();
              layoutParams.width =
                  ViewGroup.LayoutParams.MATCH_PARENT;
              layoutParams.height =
                  ViewGroup.LayoutParams.MATCH_PARENT;
              playerView.setLayoutParams(layoutParams);

              fullscreen = true;
            }
          }
        });

    // Must run after the extras are read, because setupPlayer parses videoFileName into the media
    // URI.
    setupPlayer();

    // With false, a loaded ad is only stored for later, not shown at once.
    loadInterstitialAd(false);

    loadBannerAd();
  }

  /**
   * Builds a fresh player on every call, and onPlayerError relies on this when it releases the
   * failed player and calls it again.
   */
  public final void setupPlayer() {
    DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
    DefaultLoadControl loadControl = new DefaultLoadControl();

    SimpleExoPlayer.Builder builder =
        new SimpleExoPlayer.Builder(
            /* context= */ this,
            /* renderersFactory= */ renderersFactory,
            /* extractorsFactory= */ new DefaultExtractorsFactory());
    builder.setTrackSelector(trackSelector);
    builder.setMediaSourceFactory(
        new DefaultMediaSourceFactory(
            new DefaultDataSourceFactory(this), new DefaultExtractorsFactory()));
    builder.setLoadControl(loadControl);
    builder.setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(this));
    builder.setAnalyticsCollector(new AnalyticsCollector(Clock.DEFAULT));

    // Lazy preparation defers initial media source preparation until it is needed, rather than
    // doing every step on prepare.
    builder.setUseLazyPreparation(true);

    builder.setClock(Clock.DEFAULT);
    // Listener callbacks arrive on this looper: the calling thread's looper, or the main looper if
    // the thread has none.
    builder.setLooper(Util.getCurrentOrMainLooper());

    player = builder.build();

    playerView.setPlayer(player);
    playerView.setKeepScreenOn(true);

    Context context = getApplicationContext();
    String userAgent =
        Util.getUserAgent(
            getApplicationContext(),
            getApplicationContext().getString(R.string.app_name));
    // This user-agent factory feeds the ProgressiveMediaSource below. Because an explicit source
    // is passed to setMediaSources, the builder's media source factory is not used for this item.
    DefaultDataSourceFactory defaultDataSourceFactory =
        new DefaultDataSourceFactory(context, userAgent);
    Log.i("VideoPlayerActivityNew", "filepath = " + videoFileName);

    MediaSource mediaSource =
        new ProgressiveMediaSource.Factory(
                defaultDataSourceFactory, new DefaultExtractorsFactory())
            .createMediaSource(MediaItem.fromUri(Uri.parse(videoFileName)));

    // Index 0 of the one-item list, and C.TIME_UNSET starts at the item's default position.
    player.setMediaSources(
        Collections.singletonList(mediaSource), 0, C.TIME_UNSET);
    player.prepare();
    playerView.requestFocus();
    // Playback begins by itself once the player reaches STATE_READY.
    player.setPlayWhenReady(true);

    player.addListener(
        new Player.EventListener() {

          @Override
          public void onIsPlayingChanged(boolean isPlaying) {
            Log.i(
                "VideoPlayerActivityNew",
                "onIsPlayingChanged isPlaying = "
                    + isPlaying
                    + " state = "
                    + player.getPlaybackState());
            // Paused while ready: offer the native ad over the player
            if (!isPlaying && player.getPlaybackState() == Player.STATE_READY) {
              Log.i("VideoPlayerActivityNew", "prepareRectAds called ");
              prepareRectAds();
            } else {
              // Runs when playback starts or stops outside STATE_READY. loadBannerAd returns early
              // if a banner is already visible, so repeated calls do not rebuild it.
              hideRectAds();
              loadBannerAd();
            }
          }

          @Override
          public void onPlaybackStateChanged(int playbackState) {
            String stateString;
            // Only STATE_ENDED acts; the other states are only logged.
            switch (playbackState) {
              case Player.STATE_IDLE:
                stateString = "STATE_IDLE";
                break;
              case Player.STATE_BUFFERING:
                stateString = "STATE_BUFFERING";
                break;
              case Player.STATE_READY:
                stateString = "STATE_READY";
                break;
              case Player.STATE_ENDED:
                Log.i("VideoPlayerActivityNew", "ExoPlayer.STATE_ENDED Called");
                stateString = "STATE_ENDED";
                // If no interstitial is cached, one is requested with showAd true, so it appears
                // from the load callback after finish has already been called.
                if (!adShown) {
                  adShown = true;
                  if (interstitialAd != null) {
                    interstitialAd.show(
                        MyApplication.currentActivity);
                  } else {
                    loadInterstitialAd(true);
                  }
                }
                finish();
                break;
              default:
                // Any unexpected state value is logged as this literal text, not as its number.
                stateString = "playbackState";
                break;
            }
            Log.i(
                "VideoPlayerActivityNew",
                "onPlaybackStateChanged state = " + stateString);
          }

          @Override
          public void onPlayerError(@NonNull ExoPlaybackException e) {
            // Retry once with the remote URL before giving up
            if (firstAttempt
                && (videoUrl != null && !videoUrl.equalsIgnoreCase(""))) {
              firstAttempt = false;
              // The retry replaces the local path with the remote URL, releases the failed player,
              // and setupPlayer builds a new player for it.
              videoFileName = videoUrl;
              player.release();
              setupPlayer();
            } else {
              // Reached after the remote retry also fails, or at once when there is no remote URL;
              // the only button dismisses the dialog and closes the activity.
              AlertDialog.Builder builder =
                  new AlertDialog.Builder(VideoPlayerActivityNew.this);
              builder
                  .setTitle("Could not able to stream video")
                  .setMessage(
                      "It seems that something is going wrong.\n"
                          + "Please try again."
                          + e.getLocalizedMessage())
                  .setPositiveButton(
                      "OK",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                            DialogInterface dialog,
                            int which) {
                          dialog.dismiss();
                          finish();
                        }
                      })
                  .create()
                  .show();
            }
          }
        });
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key mirrors the end-of-playback path: interstitial once, then finish. Returning
    // true consumes the event; other keys go to the default handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!adShown) {
        adShown = true;
        if (interstitialAd != null) {
          interstitialAd.show(MyApplication.currentActivity);
        } else {
          loadInterstitialAd(true);
        }
      }
      finish();
      return true;
    } else return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onDestroy() {
    // Releasing the player and destroying the banner frees their resources before the activity is
    // torn down.
    if (player != null) {
      player.release();
    }
    if (bannerAdView != null) {
      bannerAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (player != null) {
      // Pausing here fires onIsPlayingChanged(false), and if the state is still READY that calls
      // prepareRectAds, so leaving the screen can start a native ad load.
      player.setPlayWhenReady(false);
    }
    if (bannerAdView != null) {
      bannerAdView.pause();
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Playback is not resumed here, so after returning the user must press play; only the banner
    // is resumed.
    MyApplication.currentActivity = VideoPlayerActivityNew.this;
    if (bannerAdView != null) {
      bannerAdView.resume();
    }
  }

  /**
   * Can be called from the player listener before prepareRectAds has looked up any views, hence
   * the null checks.
   */
  public final void hideRectAds() {
    try {
      if (rectAdsLayout != null) {
        rectAdsLayout.setVisibility(View.GONE);
      }
      if (nativeAdView != null) {
        nativeAdView.setVisibility(View.GONE);
      }
      if (closeAdsButton != null) {
        closeAdsButton.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void prepareRectAds() {
    try {
      // The views are looked up again on each call, and the close listener is set again each time.
      nativeAdView = findViewById(R.id.my_template);

      rectAdsLayout = findViewById(R.id.llRectAds);
      closeAdsButton = findViewById(R.id.closeAds);
      closeAdsButton.setOnClickListener(new CloseAdsClickListener(this));

      // Playing state is checked again here, so the native ad is hidden rather than loaded if
      // playback is running and ready.
      if (player.isPlaying() && player.getPlaybackState() == Player.STATE_READY) {
        hideRectAds();
      } else if (nativeAdView.getVisibility() != View.VISIBLE) {
        closeAdsButton.setVisibility(View.GONE);
        AdLoader adLoader =
            new AdLoader.Builder(
                MyApplication.currentActivity,
                getString(R.string.admob_native))
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdLoadFailedListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void loadBannerAd() {
    adViews = findViewById(R.id.adViews);
    bannerContainer = findViewById(R.id.ad_view_container);

    // A visible container means an earlier banner has loaded, so no new request is made; the
    // container is hidden again only when a load fails.
    if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
      Log.i("StartServiceActivity", "StartServiceActivity return ads already shown");
      return;
    }

    // The outer ad area stays hidden until onAdLoaded makes it visible.
    adViews.setVisibility(View.GONE);
    // A banner still loading, or one that failed, is replaced; it is destroyed first.
    if (bannerAdView != null) {
      bannerAdView.destroy();
    }
    bannerAdView = new AdView(this);
    bannerAdView.setAdUnitId(getString(R.string.banner_home_footer));
    // Clearing the container keeps only the new AdView in it after the old one is destroyed.
    bannerContainer.removeAllViews();
    bannerContainer.addView(bannerAdView);
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float density = outMetrics.density;
    float widthPixels = bannerContainer.getWidth();
    // Before layout the container width is 0, so the full screen width is used instead.
    if (widthPixels == 0) {
      widthPixels = outMetrics.widthPixels;
    }
    // The adaptive size API takes dp, so the pixel width is divided by density: for example 1080
    // px at density 2.75 gives 392.7, truncated to 392.
    int adWidth = (int) (widthPixels / density);
    // Returns a banner size whose height suits the given width in the current orientation.
    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    bannerAdView.setAdSize(adSize);
    bannerAdView.setAdListener(
        new AdListener() {
          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            super.onAdFailedToLoad(loadAdError);
            Log.i(
                "StartServiceActivity",
                "StartServiceActivity onAdFailedToLoad Google"
                    + loadAdError);
            // Hiding the container means the next loadBannerAd call gets past the early return and
            // builds a new banner.
            bannerContainer.setVisibility(View.GONE);
            adViews.setVisibility(View.GONE);
          }

          @Override
          public void onAdLoaded() {

            super.onAdLoaded();

            adViews.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
            Log.i("StartServiceActivity", "StartServiceActivity onAdLoaded ");
          }
        });

    AdRequest adRequest = new AdRequest.Builder().build();
    bannerAdView.loadAd(adRequest);
  }

  /**
   * With showAd true the ad is shown as soon as it loads; with false it is only kept in
   * interstitialAd for a later show call.
   */
  public final void loadInterstitialAd(boolean showAd) {

    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(
        MyApplication.currentActivity,
        getString(R.string.interstitial_full_screen),
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull InterstitialAd interstitialAdd) {
            // Stored in both cases, so a later end-of-playback or back press can show it without
            // loading again.
            interstitialAd = interstitialAdd;
            Log.i("SplashActivity", "onAdLoaded");
            if (interstitialAd != null && showAd) {
              interstitialAd.show(
                  MyApplication.currentActivity);
            }
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.i("SplashActivity", loadAdError.getMessage());
            // Clearing the field sends the next show attempt into loadInterstitialAd(true) instead
            // of showing a stale ad.
            interstitialAd = null;
          }
        });
  }
}
