/*
 * Hosts the main screen: a two-page pager (link entry and downloaded files), a navigation drawer
 * built inline, banner, native and interstitial ads, and a rating prompt. Links arrive in three
 * ways: from the clipboard, from intent extras read in onCreate or onNewIntent, or from a share
 * that onNewIntent copies onto the clipboard. Each window focus change runs checkClipboardForLink.
 * After the storage check on API 23 to 28, it hands any new link to startDownloadFromLink. The
 * source flags and the url field carry state between the intent handlers, the permission callback
 * and startDownload. An ad counter kept in PrefsManager decides, for each started download,
 * whether an interstitial or the rating dialog appears.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adapters.ItemListAdapter;

import base.BannerAdListener;
import base.BaseActivity;
import base.NativeAdListener;
import base.NativeAdLoadedListener;
import base.PermissionSettingsRunnable;

import compat.PermissionCompat;

import config.RefreshFlags;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mikepenz.materialdrawer.view.BezelImageView;
import com.mikepenz.materialize.view.ScrimInsetsRelativeLayout;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.adapter.PagerAdapter;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.midanix.videodownloaderfortiktok.services.Clipboard;

import dialoglisteners.ExitDialogListener;

import dialogs.ExitDialogFragment;

import app.download.BaseDownloader;
import app.download.DownloadHelper;
import app.download.FetchListenerImpl;
import app.download.PrefsManager;
import app.download.VideoInfo;

import drawer.DrawerBuilderToggle;
import drawer.DrawerHelper;
import drawer.DrawerItemClickListener;
import drawer.DrawerItemLongClickListener;
import drawer.DrawerLayoutListener;
import drawer.NavDrawer;
import drawer.NavDrawerBuilder;
import drawer.ProfileHeader;
import drawer.ProfileHeaderBuilder;
import drawer.StickyFooterClickListener;
import drawer.ToolbarNavigationClickListener;

import drawerlisteners.CheckedChangeListener;

import draweritems.ContainerItem;
import draweritems.PrimaryItem;
import draweritems.ProfileItem;
import draweritems.SwitchItem;

import drawertypes.DrawerItem;
import drawertypes.Profile;

import drawerutils.DrawerSizes;

import holders.DrawerColor;
import holders.DrawerImage;
import holders.DrawerText;

import iconfonts.DrawerIconFont;

import icons.FontIconDrawable;

import ids.IdChecker;

import imageutils.ImageApplier;

import listadapters.ItemsAdapter;

import permissions.PermissionRationale;

import rating.RatingDialog;
import rating.TextHolder;

import ratinglisteners.RatingDialogListener;

import resources.ResourcesHelper;

import selection.SelectionHandler;

import app.downloader.ui.FilesFragment;
import app.downloader.ui.UrlDownloadFragment;

import uiutils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseActivity implements RatingDialogListener {

    /**
     * Static, so it outlives a single instance within the process. checkClipboardForLink compares
     * the clipboard text against it, so one copied link starts at most one download. startDownload
     * empties it before restarting the activity, so the same link is taken again afterward.
     */
    public static String lastLink = "";
    /**
     * Set by the load callback in loadInterstitialAd and shown from startDownload. It is null
     * after a failed load, which makes the next due ad load and show immediately instead.
     */
    public InterstitialAd interstitialAd;
    /**
     * When non-null, onBackPressed passes it to the exit dialog ahead of every other back
     * handling.
     */
    public NativeAd nativeAd;
    /**
     * Wraps the header builder filled in setupNavigationDrawer; the drawer builder takes it as its
     * header.
     */
    public ProfileHeader drawerAdapter;
    public Toolbar toolbar;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public AdView adView;
    public FrameLayout adViewContainer;
    /**
     * These source flags pick the opening page in onCreate and onNewIntent; startDownload clears
     * them.
     */
    public boolean fromNotification = false;
    public boolean fromClipboard = false;
    public boolean fromShare = false;
    /**
     * Looked up under tag f1, the tag ViewPager2's fragment adapter gives the second page by
     * default. startDownload restarts the activity when this fragment's adapter is null.
     */
    public FilesFragment downloadFragment;
    /**
     * Holds a link from a clipboard-launch intent or an accepted share. onRequestPermissionsResult
     * passes it to startDownloadFromLink once storage is granted, and startDownload clears it.
     */
    public String url = "";
    public ClipboardManager clipboardManager;
    /**
     * Null until setupNavigationDrawer finishes, so onBackPressed checks it before touching the
     * drawer.
     */
    public NavDrawer drawerResult;

    /**
     * Sends feedback by email. The subject is the app name immediately followed by the version
     * name with no space, so name Foo and version 2.1 give Foo2.1. The body lists the device, SDK
     * level and screen size in pixels. It then adds either a standard prompt when the comment is
     * empty, or the comment itself. If the package lookup fails, info stays null, reading
     * versionName throws, and the outer catch ends the method without opening a chooser.
     */
    @Override
    public void onPositiveButtonClickedWithComment(int rate, String comment) {
        Log.i("MainActivity", "onPositiveButtonClickedWithComment on Email" + rate + " comment = " + comment);
        // Either positive answer and cancel switch further prompts off; only the neutral answer
        // keeps them on.
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Width and height come from the default display's metrics as reported to this app, in
            // pixels.
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            PackageManager manager = getApplicationContext().getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String versionName = info.versionName;
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.developer_email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + versionName);
            emailIntent.putExtra(Intent.EXTRA_TEXT, comment.equalsIgnoreCase("") ?
                    "\n Device :" + getDeviceName() + "\n System Version:" + android.os.Build.VERSION.SDK_INT +
                            "\n Display Height  :" + height + "px\n Display Width  :" + width + "px\n\n"
                            + "Have a problem? Please share it with us and we will do our best to solve it!" + "\n" :
                    "\n Device :" + getDeviceName() + "\n System Version:" + android.os.Build.VERSION.SDK_INT +
                            "\n Display Height  :" + height + "px\n Display Width  :" + width + "px\n\n" + comment + "\n");
            // The chooser lets the user pick the mail app; the message/rfc822 type narrows the
            // list toward email handlers.
            startActivity(Intent.createChooser(emailIntent, getString(R.string.feedback_text)));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the device label for the feedback mail. startsWith is case-sensitive. With
     * manufacturer Acme, model Acme X1 returns Acme X1 and model X1 also returns Acme X1, but
     * model acme X1 returns Acme acme X1.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Opens the store page for this package. The market scheme goes to an installed store app;
     * when no activity handles it, ActivityNotFoundException sends the https page to a browser
     * instead.
     */
    @Override
    public void onPositiveButtonClickedWithoutComment(int rate) {
        Log.i("MainActivity", "onPositiveButtonClickedWithoutComment on PlayStore " + rate);
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Cancel switches the prompt off, the same as a positive answer.
     */
    @Override
    public void onNegativeButtonClicked() {
        Log.i("MainActivity", "onNegativeButtonClicked cancel button");
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
    }

    /**
     * Later keeps the prompt on, so startDownload can show it again the next time the ad counter
     * is 1.
     */
    @Override
    public void onNeutralButtonClicked() {
        Log.i("MainActivity", "onNeutralButtonClicked later button");
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(true);
    }

    /**
     * Returns true when writing storage needs no runtime grant: below API 23 it is granted at
     * install, and from API 29 the check is skipped. On API 23 to 28 without the grant, it starts
     * a request with code 123, which onRequestPermissionsResult matches, and returns false at
     * once. The result of that request arrives later through the callback, not through this return
     * value.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final boolean checkStoragePermission() {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
            if (PermissionCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // When the user has denied once before, the explanation dialog comes first. The
                // request is made only from its positive button, so dismissing the dialog requests
                // nothing.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.Permission_necessary);
                    builder.setMessage(R.string.per_desc);

                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Prompt the user once explanation has been shown
                            MainActivity.this.requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    123);
                        }
                    });

                    builder.create().show();

                } else {
                    // No explanation needed, we can request the permission.
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }

                // False here only means not granted yet. The caller must not start a download and
                // instead waits for the permission callback.
                return false;
            } else
                return true;
        } else
            return true;
    }

    /**
     * Loads an interstitial only when the stored ad counter is 0 or below. With show true, the ad
     * is shown as soon as it loads; startDownload uses this when no ad was preloaded. With show
     * false, the ad is kept in interstitialAd for the next due download.
     */
    public final void loadInterstitialAd(boolean show) {
        int showAds = PrefsManager.getInstance(MyApplication.currentActivity).getShowAds();
        if (showAds <= 0) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous and the callbacks below run later. Both they and the load
            // use MyApplication.currentActivity as context, which onCreate and onResume keep
            // pointing at this activity.
            InterstitialAd.load(MyApplication.currentActivity, getString(R.string.interstitial_full_screen), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            MainActivity.this.interstitialAd = interstitialAd;
                            Log.i("SplashActivity", "onAdLoaded");
                            if (MainActivity.this.interstitialAd != null && show) {
                                MainActivity.this.interstitialAd.show(MyApplication.currentActivity);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.i("SplashActivity", loadAdError.getMessage());

                            // Clearing the field makes startDownload load and show a fresh ad the
                            // next time one is due.
                            MainActivity.this.interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Back handling runs in priority order. A loaded native ad opens the exit dialog. Otherwise an
     * open drawer closes, or the pager returns from the files page to the link page. Only on the
     * link page, with the drawer closed and no native ad, does the default back action run.
     */
    @Override
    public void onBackPressed() {
        try {
            if (nativeAd != null) {
                ExitDialogFragment adf = new ExitDialogFragment();
                // The listener ignores the exit callback; whatever happens on exit is handled
                // inside ExitDialogFragment.
                adf.exitDialogListener = new ExitDialogListener() {
                    @Override
                    public void onExit(boolean s) {

                    }
                };
                adf.nativeAd = nativeAd;
                adf.show(getSupportFragmentManager(), "exit_app");
            } else if (drawerResult != null && drawerResult.builder.drawerLayout != null
                    && drawerResult.builder.sliderLayout != null
                    && drawerResult.builder.drawerLayout.isDrawerOpen(drawerResult.builder.drawerGravity)) {
                // The null checks on drawerResult and its layouts cover a back press that arrives
                // before setupNavigationDrawer has finished.
                drawerResult.closeDrawer();
            } else if (viewPager != null && viewPager.getCurrentItem() > 0) {
                viewPager.setCurrentItem(0);
            } else
                super.onBackPressed(); // pop last fragment from stack
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an active, connected network; otherwise it only shows a toast. startDownload receives
     * the result of startCheck for the given url.
     */
    public void startDownloadFromLink(String url) {
        Log.i("txt", "txt clicked with link");
        AtomicInteger counter = DownloadHelper.notificationCounter;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            try {
                // startCheck runs on this anonymous instance, so its startDownload callback reads
                // and writes this activity's fields directly.
                new BaseDownloader() {
                    @Override
                    public void startDownload(VideoInfo fileInfo) {
                        try {
                            // Clearing the source flags and url here keeps a later onNewIntent
                            // from reopening a page for a link that is already downloading, since
                            // onNewIntent never resets them itself.
                            fromNotification = false;
                            fromClipboard = false;
                            fromShare = false;
                            MainActivity.this.url = "";

                            // With the offscreen limit of 2 set in onCreate, both pages are
                            // normally created, so the files fragment is expected under f1.
                            downloadFragment = (FilesFragment) getSupportFragmentManager().findFragmentByTag("f1");

                            // A null adapter means the files list is not ready. The activity
                            // restarts from its original intent in a cleared task, and lastLink is
                            // emptied so the link still on the clipboard is picked up again after
                            // the restart.
                            if (downloadFragment.adapter == null) {
                                Intent intent = getIntent();
                                lastLink = "";
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            } else {
                                // The record is saved on the calling thread, before the toast,
                                // page switch and ad steps are posted.
                                DownloadHelper.saveDownloadRecord(fileInfo);
                                // The toast, page switch and ad handling are posted to the UI
                                // thread, because BaseDownloader decides which thread calls
                                // startDownload.
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(MainActivity.this, R.string.start_downloading, Toast.LENGTH_LONG).show();

                                        // Shows the files page, where the new download is listed.
                                        viewPager.setCurrentItem(1);

                                        // The counter gives an ad every third started download.
                                        // From 0, the ad shows and the counter becomes 2. The next
                                        // download takes 2 to 1. The one after shows the rating
                                        // dialog if still enabled and drops to 0, which preloads
                                        // an ad. The following download shows that preloaded ad
                                        // and resets to 2.
                                        int showAds = PrefsManager.getInstance(MyApplication.currentActivity).getShowAds();
                                        if (showAds <= 0) {
                                            if (interstitialAd != null) {
                                                interstitialAd.show(MyApplication.currentActivity);
                                            } else {
                                                // No ad is ready, so one is loaded with show true
                                                // and appears when it arrives.
                                                loadInterstitialAd(true);
                                            }
                                            // The reset happens whether or not the ad loads, so a
                                            // failed ad is not retried until the counter comes
                                            // round to 0 again.
                                            PrefsManager.getInstance(MyApplication.currentActivity).setShowAds(2);
                                        } else {
                                            if (showAds == 1) {
                                                // Reads the same preference the rating callbacks
                                                // write, with default true, so a user who never
                                                // answered still sees the dialog.
                                                if (PrefsManager.getInstance(MyApplication.currentActivity).prefs.getBoolean("showRateDialog", true)) {
                                                    showRateDialog();
                                                }
                                            }

                                            PrefsManager.getInstance(MyApplication.currentActivity).setShowAds(showAds - 1);
                                            // Preloading when the counter reaches 0 lets the next
                                            // download show an ad without waiting for a load.
                                            if (PrefsManager.getInstance(MyApplication.currentActivity).getShowAds() <= 0) {
                                                loadInterstitialAd(false);
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }.startCheck(MainActivity.this, url);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // In the clipboard path the caller has already stored lastLink, so the same text is
            // not retried on later focus changes after this toast.
            Toast.makeText(this, getString(R.string.no_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the screen in a fixed order: intro redirect, toolbar buttons, drawer, intent flags,
     * pager and tabs, starting page, then banner, native and interstitial ads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because PrefsManager, the ad loaders and loadInterstitialAd take their context
        // from this static.
        MyApplication.currentActivity = this;
        setContentView(R.layout.m_activity_main);
        // AppIntro defaults to true, so a first start with nothing stored goes to the intro. The
        // return after finish keeps the rest of onCreate from binding views or loading ads for a
        // closing activity.
        if (PrefsManager.getInstance(this).prefs.getBoolean("AppIntro", true)) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Copies one remote config string into RefreshFlags.config for other code to read.
        RefreshFlags.config = MyApplication.remoteConfig.getString("Rconfig_yi005");
        toolbar = findViewById(R.id.toolbar);
        ImageView rateApp = findViewById(R.id.rateApp);
        ImageView open_tiktok = findViewById(R.id.openTikTok);
        open_tiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The launch intent is null when the fixed package is not installed.
                    // startActivity then fails with an exception, and the catch shows the
                    // not-installed toast.
                    final String packagename = "com.zhiliaoapp.musically";
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packagename);
                    startActivity(launchIntent);
                } catch (Exception exception) {
                    Log.i("d", "TikTok does not exist!");
                    Toast.makeText(MainActivity.this, R.string.no_face, Toast.LENGTH_LONG).show();
                }
            }
        });
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRateDialog();
            }
        });
        try {
            // setSupportActionBar throws when the theme already supplies an action bar; the catch
            // lets onCreate continue either way.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Night mode counts as on only when the stored value is dark, ignoring case. This becomes
        // the starting state of the drawer's dark mode switch.
        boolean isNightMode = PrefsManager.getInstance(MyApplication.currentActivity).isNightModeEnabled().equalsIgnoreCase("dark");
        // setupNavigationDrawer moves the content view into a DrawerLayout, so it must run after
        // setContentView. findViewById still finds the pager afterward because the views are
        // moved, not copied.
        setupNavigationDrawer(savedInstanceState, isNightMode);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                // Every extra is logged, but only the two flag keys change state here. Keys match
                // ignoring case but are read back by their exact names, so a key such as
                // FROMNOTIFICATION reads as false. The share key is handled only in onNewIntent.
                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    String value = intent.getExtras().getString(key);
                    Log.d("SplashScreen", "Key: " + key + " Value: " + value);
                    if (key.equalsIgnoreCase("fromNotification"))
                        try {
                            fromNotification = intent.getBooleanExtra("fromNotification", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else if (key.equalsIgnoreCase("fromClipboard"))
                        try {
                            fromClipboard = intent.getBooleanExtra("fromClipboard", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        viewPager = findViewById(R.id.viewpager);
        // A limit of 2 keeps both pages created. startDownload relies on this when it looks up f1,
        // and checkClipboardForLink when it looks up the current page's fragment.
        viewPager.setOffscreenPageLimit(2);
        PagerAdapter viewPagerAdapter = new PagerAdapter(this);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout = findViewById(R.id.tabs);

        // Index 0 is the link page and 1 the files list, the same positions every setCurrentItem
        // call in this class uses.
        String[] titles = {getString(R.string.paste_link), getString(R.string.viedo_list)};
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true, true,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        tab.setText(titles[position]);
                    }
                });
        // attach the tabs to the pager
        // The mediator needs the pager adapter, so setAdapter above has to run before this call
        // or it throws IllegalStateException.
        tabLayoutMediator.attach();

        // Moves the tab indicator to the pager's current page without waiting for a scroll.
        tabLayout.setScrollPosition(viewPager.getCurrentItem(), 0f, true, true);

        try {

            // Notification launches open the files page. Clipboard launches open the link page and
            // take url from the url extra. Any exception here, such as a missing tab, is caught so
            // ad setup still runs.
            if (fromNotification) {
                viewPager.setCurrentItem(1, true);
                tabLayout.getTabAt(1).select();
            } else {
                if (fromClipboard) {
                    viewPager.setCurrentItem(0, true);
                    tabLayout.getTabAt(0).select();
                    url = intent.getStringExtra("url");
                    Log.i("MainActivity", "fromClipboard and url = " + url);
                } else {
                    // In onCreate fromShare is still its initial false, since only onNewIntent
                    // sets it, so this branch matters only there.
                    if (fromShare && !UrlDownloadFragment.isServiceRunning(Clipboard.class, MainActivity.this)) {
                        viewPager.setCurrentItem(0, true);
                        tabLayout.getTabAt(0).select();
                        Log.i("MainActivity", "fromFace and url = " + url);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adViewContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_home_footer));
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // The container has not been laid out during onCreate, so its width is normally 0 and the
        // screen width is used instead. For example, 1080 px at density 2.625 gives 411 dp for the
        // adaptive banner.
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // The adaptive size is fixed for the orientation the activity was created in.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.setAdListener(new BannerAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Loads the native ad that onBackPressed offers through the exit dialog; both listeners
        // receive this activity.
        AdLoader adLoader = new AdLoader.Builder(MyApplication.currentActivity, getString(R.string.admob_native))
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdListener(this))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // Preloads without showing, so a first download can show an ad at once when the counter is
        // already 0.
        loadInterstitialAd(false);

    }


    /**
     * Builds the rating dialog by filling the builder's data fields directly. Each TextHolder gets
     * a resource id and a null text, leaving the id as its only value. The dialog has five stars
     * and a default rating of 0, and both cancel flags are set false on the builder data.
     */
    public final void showRateDialog() {
        try {
            RatingDialog.Builder builder = new RatingDialog.Builder();
            RatingDialog.Builder.Data data = builder.data;
            TextHolder positiveText = data.positiveButtonText;
            positiveText.resId = R.string.submit;
            positiveText.text = null;
            TextHolder negativeText = data.negativeButtonText;
            negativeText.resId = R.string.cancel;
            negativeText.text = null;
            TextHolder neutralText = data.neutralButtonText;
            neutralText.resId = R.string.later;
            neutralText.text = null;
            builder.setNumberOfStars(5);
            builder.setDefaultRating(0);
            // A threshold of 4 out of 5 is passed to the dialog; RatingDialog decides how ratings
            // on each side of it are routed.
            builder.setRatingThreshold(4);
            builder.setTitle(getString(R.string.submit) + " " + getString(R.string.app_name));
            RatingDialog.Builder.Data dialogData = builder.data;
            TextHolder descriptionText = dialogData.descriptionText;
            descriptionText.resId = R.string.rate_desc;
            descriptionText.text = null;
            dialogData.commentInputEnabled = false;
            // These fields receive color resource ids, not resolved color ints.
            dialogData.starColor = R.color.colorAccent;
            dialogData.noteDescriptionTextColor = R.color.text_color;
            dialogData.titleTextColor = R.color.text_color_black;
            dialogData.descriptionTextColor = R.color.text_color;
            TextHolder hintText = dialogData.hintText;
            hintText.resId = R.string.rate_comment_hint;
            hintText.text = null;
            dialogData.hintTextColor = R.color.text_color_light;
            dialogData.commentTextColor = R.color.gnt_gray;
            dialogData.commentBackgroundColor = R.color.gray_light;
            dialogData.dialogBackgroundColor = R.color.white;
            dialogData.windowAnimation = R.style.MyDialogSlideHorizontalAnimation;
            dialogData.canceledOnTouchOutside = dialogData.cancelable = Boolean.FALSE;
            builder.create(this).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles intents sent to the running activity: notification and clipboard flags, plus shared
     * text under fromShareActivity. Shared text without the host substring only shows a snackbar.
     * Accepted text sets fromShare and url and is placed on the clipboard, where
     * checkClipboardForLink finds it on the next window focus change.
     */
    @Override
    public void onNewIntent(Intent intent) {
        // The source flags are not reset here. A flag set by an earlier intent stays set until
        // startDownload clears it.
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            try {
                Set<String> keys = intent.getExtras().keySet();
                for (String key : keys) {
                    String value = intent.getExtras().getString(key);
                    Log.d("SplashScreen", "Key: " + key + " Value: " + value);
                    if (key.equalsIgnoreCase("fromNotification"))
                        try {
                            fromNotification = intent.getBooleanExtra("fromNotification", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else if (key.equalsIgnoreCase("fromClipboard"))
                        try {
                            fromClipboard = intent.getBooleanExtra("fromClipboard", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    else if (key.equalsIgnoreCase("fromShareActivity"))
                        if (value == null || !value.contains("tiktok.com")) {
                            // LENGTH_INDEFINITE keeps the message until dismissed. The OK action
                            // has an empty listener because tapping a snackbar action dismisses
                            // it.
                            Snackbar snackbar = Snackbar
                                    .make(toolbar, getString(R.string.only_twiiter_link), Snackbar.LENGTH_INDEFINITE);
                            String actionText = getString(R.string.ok);
                            View.OnClickListener actionListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            };
                            snackbar.setAction(actionText, actionListener);
                            snackbar.show();
                        } else {
                            fromShare = true;
                            url = value;
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The label only describes the clip; checkClipboardForLink reads back
                            // the text of item 0.
                            ClipData clip = ClipData.newPlainText("downloader_for_tiktok", value);
                            clipboard.setPrimaryClip(clip);
                        }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Uses the accumulated flags, so a notification flag left from an earlier intent still
            // wins over a later share.
            if (fromNotification) {
                viewPager.setCurrentItem(1, true);
                tabLayout.getTabAt(1).select();
            } else {
                if (fromClipboard) {
                    viewPager.setCurrentItem(0, true);
                    tabLayout.getTabAt(0).select();
                    // This reads the new intent. onNewIntent does not replace getIntent(), so a
                    // restart through getIntent() in startDownload still carries the original
                    // launch extras.
                    url = intent.getStringExtra("url");
                    Log.i("MainActivity", "fromClipboard and url = " + url);
                } else {
                    if (fromShare && !UrlDownloadFragment.isServiceRunning(Clipboard.class, MainActivity.this)) {
                        viewPager.setCurrentItem(0, true);
                        tabLayout.getTabAt(0).select();
                        Log.i("MainActivity", "fromTiktok and url = " + url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the header and then the drawer inline, in two phases. The header is finished first
     * because the drawer builder adds its container view as a list item. At the end, the NavDrawer
     * is stored in drawerResult and linked back to the header. savedInstanceState restores the
     * selection and whether the header's profile list was showing, and isNightMode sets the dark
     * mode switch.
     */
    public final void setupNavigationDrawer(Bundle savedInstanceState, boolean isNightMode) {
        ProfileHeaderBuilder headerResult = new ProfileHeaderBuilder();
        headerResult.activity = this;
        ColorDrawable headerDrawable = new ColorDrawable(getResources().getColor(R.color.white));
        headerResult.headerBackground = new DrawerImage(headerDrawable);
        // With no selection list and no profile images, the header shows only the text of the
        // single profile and the dropdown arrow.
        headerResult.selectionListEnabledForSingleProfile = false;
        headerResult.profileImagesVisible = false;
        headerResult.compactStyle = false;
        headerResult.dividerBelowHeader = true;
        headerResult.paddingBelowHeader = true;
        int titleColor = ResourcesHelper.getColor(getResources(), R.color.text_color_title, null);
        DrawerColor textColor = new DrawerColor();
        textColor.colorInt = titleColor;
        headerResult.textColor = textColor;
        // A single profile, made from the app icon and the app description.
        Profile[] profiles = new Profile[1];
        ProfileItem profileItem = new ProfileItem();
        profileItem.icon = new DrawerImage(R.drawable.ic_round);
        String appNameDesc = getResources().getString(R.string.app_name_desc);
        profileItem.name = new DrawerText(appNameDesc);
        profiles[0] = profileItem;
        if (headerResult.profiles == null) {
            headerResult.profiles = new ArrayList<>();
        }
        // Profile ids are checked only when a drawer is already attached to this header builder.
        NavDrawer attachedDrawer = headerResult.drawer;
        if (attachedDrawer != null) {
            IdChecker idChecker = attachedDrawer.builder.idChecker;
            for (Profile profile : profiles) {
                idChecker.checkId(profile);
            }
        }
        Collections.addAll(headerResult.profiles, profiles);

        // build the header view
        if (headerResult.containerView == null) {
            Activity headerActivity = headerResult.activity;
            if (headerActivity == null) {
                throw new RuntimeException("please pass an activity first to use this call");
            }
            // compactStyle was set false above, so the full header layout is inflated when no
            // container view exists yet.
            boolean compact = headerResult.compactStyle;
            headerResult.containerView = headerActivity.getLayoutInflater()
                    .inflate(compact ? R.layout.material_drawer_compact_header : R.layout.material_drawer_header, null, false);
        }
        headerResult.headerView = headerResult.containerView.findViewById(R.id.material_drawer_account_header);
        headerResult.statusBarGuideline = (Guideline) headerResult.containerView.findViewById(R.id.material_drawer_statusbar_guideline);
        int defaultHeaderHeight = headerResult.activity.getResources()
                .getDimensionPixelSize(R.dimen.material_drawer_account_header_height);
        int statusBarHeight = ViewUtils.getStatusBarHeight(headerResult.activity, true);
        int headerHeight;
        if (headerResult.compactStyle) {
            headerHeight = headerResult.activity.getResources()
                    .getDimensionPixelSize(R.dimen.material_drawer_account_header_height_compact);
        } else {
            // A non-compact height is 9/16 of the drawer width, so a 1008 px drawer gives 567 px.
            headerHeight = (int) (DrawerSizes.getOptimalDrawerWidth(headerResult.activity) * 0.5625);
        }
        // The guideline pushes header content below the status bar, which the drawer draws under.
        headerResult.statusBarGuideline.setGuidelineBegin(statusBarHeight);
        // Compact headers simply add the status bar height. Otherwise the height is raised so the
        // part below the status bar is at least the default height. With a default of 148 px and a
        // status bar of 63 px, a computed 180 px becomes 211 px, while 567 px stays as it is.
        if (headerResult.compactStyle) {
            headerHeight += statusBarHeight;
        } else if (headerHeight - statusBarHeight <= defaultHeaderHeight) {
            headerHeight = defaultHeaderHeight + statusBarHeight;
        }
        View headerContainer = headerResult.containerView;
        if (headerContainer != null) {
            // The container, the account header and its background all get the same height, so the
            // three layers line up.
            ViewGroup.LayoutParams containerParams = headerContainer.getLayoutParams();
            if (containerParams != null) {
                containerParams.height = headerHeight;
                headerResult.containerView.setLayoutParams(containerParams);
            }
            View accountHeaderView = headerResult.containerView.findViewById(R.id.material_drawer_account_header);
            if (accountHeaderView != null) {
                ViewGroup.LayoutParams accountHeaderParams = accountHeaderView.getLayoutParams();
                if (accountHeaderParams != null) {
                    accountHeaderParams.height = headerHeight;
                    accountHeaderView.setLayoutParams(accountHeaderParams);
                }
            }
            View backgroundView = headerResult.containerView.findViewById(R.id.material_drawer_account_header_background);
            if (backgroundView != null) {
                ViewGroup.LayoutParams backgroundParams = backgroundView.getLayoutParams();
                backgroundParams.height = headerHeight;
                backgroundView.setLayoutParams(backgroundParams);
            }
        }
        ImageView headerBackgroundView = (ImageView) headerResult.containerView.findViewById(R.id.material_drawer_account_header_background);
        ImageApplier.applyTo(headerResult.headerBackground, headerBackgroundView, "ACCOUNT_HEADER");
        int selectionTextColor = DrawerColor.resolve(headerResult.textColor, headerResult.activity,
                R.attr.material_drawer_header_selection_text, R.color.material_drawer_header_selection_text);
        int selectionSubtextColor = DrawerColor.resolve(headerResult.textColor, headerResult.activity,
                R.attr.material_drawer_header_selection_subtext, R.color.material_drawer_header_selection_subtext);
        Context headerContext = headerResult.activity;
        TypedValue outValue = new TypedValue();
        // selectableItemBackground gives the header's text area the theme's touch feedback.
        headerContext.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        headerResult.textSectionBackgroundResource = outValue.resourceId;
        headerResult.handleSelectionView(headerResult.currentProfile, true);
        ImageView switcherArrow = headerResult.switcherArrowView =
                (ImageView) headerResult.containerView.findViewById(R.id.material_drawer_account_header_text_switcher);
        // The dropdown arrow is drawn from the icon font at a square size taken from resources,
        // padded, then tinted with the subtext color.
        FontIconDrawable arrowDrawable = new FontIconDrawable(headerResult.activity, DrawerIconFont.Glyph.mdf_arrow_drop_down);
        int arrowSize = arrowDrawable.context.getResources()
                .getDimensionPixelSize(R.dimen.material_drawer_account_header_dropdown);
        arrowDrawable.sizeY = arrowSize;
        arrowDrawable.sizeX = arrowSize;
        arrowDrawable.setBounds(0, 0, arrowSize, arrowSize);
        arrowDrawable.invalidateSelf();
        arrowDrawable.paddingPx(arrowDrawable.context.getResources()
                .getDimensionPixelSize(R.dimen.material_drawer_account_header_dropdown_padding));
        arrowDrawable.color(selectionSubtextColor);
        switcherArrow.setImageDrawable(arrowDrawable);
        headerResult.currentProfileView = (BezelImageView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_current);
        headerResult.currentProfileName = (TextView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_name);
        headerResult.currentProfileEmail = (TextView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_email);
        headerResult.currentProfileName.setTextColor(selectionTextColor);
        // The layout keeps the name to one line; the app description needs two.
        headerResult.currentProfileName.setMaxLines(2);
        headerResult.currentProfileEmail.setTextColor(selectionSubtextColor);
        headerResult.profileFirstView = (BezelImageView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_small_first);
        headerResult.profileSecondView = (BezelImageView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_small_second);
        headerResult.profileThirdView = (BezelImageView) headerResult.headerView.findViewById(R.id.material_drawer_account_header_small_third);
        if (headerResult.profiles == null) {
            headerResult.profiles = new ArrayList<>();
        }

        // distribute the selectable profiles over the current and the three small slots
        Profile currentProfile = headerResult.currentProfile;
        // Without a current profile, selectable profiles fill the slots in list order: current
        // first, then the first, second and third small slots. Any beyond four are left out. Here
        // the single app profile becomes current if it is selectable.
        if (currentProfile == null) {
            int size = headerResult.profiles.size();
            int found = 0;
            for (int position = 0; position < size; position++) {
                if (headerResult.profiles.size() > position && headerResult.profiles.get(position).isSelectable()) {
                    if (found == 0 && headerResult.currentProfile == null) {
                        headerResult.currentProfile = headerResult.profiles.get(position);
                    } else if (found == 1 && headerResult.profileFirst == null) {
                        headerResult.profileFirst = headerResult.profiles.get(position);
                    } else if (found == 2 && headerResult.profileSecond == null) {
                        headerResult.profileSecond = headerResult.profiles.get(position);
                    } else if (found == 3 && headerResult.profileThird == null) {
                        headerResult.profileThird = headerResult.profiles.get(position);
                    }
                    found++;
                }
            }
        } else {
            // With a current profile, profiles already in a slot stay there, and other selectable
            // profiles fill the empty slots. Example: previous slots A, empty, empty, empty with
            // profiles A, B, C keep A and push B then C as unused. Slot 1 pops C, slot 2 pops B
            // and slot 3 stays empty. The stack A, C, B is reversed and popped, giving current A,
            // first C, second B, third null.
            Profile[] previousProfiles = {currentProfile, headerResult.profileFirst, headerResult.profileSecond, headerResult.profileThird};
            Profile[] keptProfiles = new Profile[4];
            Stack<Profile> unusedProfiles = new Stack<>();
            for (int position = 0; position < headerResult.profiles.size(); position++) {
                Profile profile = headerResult.profiles.get(position);
                if (profile.isSelectable()) {
                    boolean matched = false;
                    for (int slot = 0; slot < 4; slot++) {
                        if (previousProfiles[slot] == profile) {
                            keptProfiles[slot] = profile;
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        unusedProfiles.push(profile);
                    }
                }
            }
            Stack<Profile> activeProfiles = new Stack<>();
            for (int slot = 0; slot < 4; slot++) {
                Profile slotProfile;
                if (keptProfiles[slot] != null) {
                    slotProfile = keptProfiles[slot];
                } else {
                    if (unusedProfiles.isEmpty()) {
                        // An empty slot with nothing left to fill it is skipped, so later profiles
                        // move up one slot when popped.
                        continue;
                    }
                    slotProfile = unusedProfiles.pop();
                }
                activeProfiles.push(slotProfile);
            }
            // Reversing puts the slot-0 profile on top, so the four pops below assign the slots in
            // order.
            Stack<Profile> reversedProfiles = new Stack<>();
            while (!activeProfiles.empty()) {
                reversedProfiles.push(activeProfiles.pop());
            }
            if (reversedProfiles.isEmpty()) {
                headerResult.currentProfile = null;
            } else {
                headerResult.currentProfile = reversedProfiles.pop();
            }
            if (reversedProfiles.isEmpty()) {
                headerResult.profileFirst = null;
            } else {
                headerResult.profileFirst = reversedProfiles.pop();
            }
            if (reversedProfiles.isEmpty()) {
                headerResult.profileSecond = null;
            } else {
                headerResult.profileSecond = reversedProfiles.pop();
            }
            if (reversedProfiles.isEmpty()) {
                headerResult.profileThird = null;
            } else {
                headerResult.profileThird = reversedProfiles.pop();
            }
        }
        headerResult.buildProfiles();
        NavDrawer headerDrawer = headerResult.drawer;
        // Only a header already attached to a drawer replaces that drawer's header item here. On a
        // first build, the drawer builder below adds the header instead.
        if (headerDrawer != null) {
            View headerContainerView = headerResult.containerView;
            boolean divider = headerResult.dividerBelowHeader;
            ItemListAdapter clearAdapter = headerDrawer.builder.headerAdapter;
            clearAdapter.items.clear(clearAdapter.fastAdapter.getPreItemCountByOrder(clearAdapter.order));
            ItemListAdapter<DrawerItem, DrawerItem> headerItemAdapter = headerDrawer.builder.headerAdapter;
            DrawerItem[] headerItems = new DrawerItem[1];
            ContainerItem containerItem = new ContainerItem();
            containerItem.view = headerContainerView;
            containerItem.divider = divider;
            containerItem.height = null;
            containerItem.position = 1;
            headerItems[0] = containerItem;
            headerItemAdapter.add(headerItems);
            ViewGroup drawerList = headerDrawer.builder.recyclerView;
            // Top padding is removed because the header's guideline already reserves the status
            // bar space.
            drawerList.setPadding(drawerList.getPaddingLeft(), 0, headerDrawer.builder.recyclerView.getPaddingRight(),
                    headerDrawer.builder.recyclerView.getPaddingBottom());
        }
        // The header builder drops its activity once built; toggleSelectionList later receives the
        // activity as an argument.
        headerResult.activity = null;
        drawerAdapter = new ProfileHeader(headerResult);

        // Now create the drawer and pass the header
        NavDrawerBuilder dRresult = new NavDrawerBuilder();
        // The first child of android.R.id.content is the layout from setContentView, which the
        // build below moves into the DrawerLayout.
        dRresult.rootView = (ViewGroup) findViewById(android.R.id.content);
        dRresult.activity = this;
        dRresult.layoutManager = new LinearLayoutManager(this);
        // Identifier -1 makes the selection search below skip the item loop and resolve to
        // position -1.
        dRresult.selectedItemIdentifier = -1L;
        dRresult.translucentNavigationBar = true;
        dRresult.translucentStatusBar = true;
        dRresult.fullscreen = false;
        dRresult.header = drawerAdapter;
        dRresult.headerSticky = false;
        dRresult.actionBarDrawerToggleEnabled = true;
        dRresult.closeOnClick = true;
        dRresult.multiSelect = false;
        dRresult.translucentStatusBar = true;
        dRresult.stickyFooterDivider = true;
        dRresult.toolbar = toolbar;
        // A nonzero color int, so the slider background uses it instead of a color or drawable
        // resource.
        dRresult.sliderBackgroundColor = ResourcesHelper.getColor(getResources(), R.color.white, null);
        dRresult.drawerGravity = Gravity.START;

        // Eight non-selectable entries: the app name as a title with no click listener, then
        // gallery, help, share, dark mode, rate, settings and exit.
        DrawerItem[] drawerItems = new DrawerItem[8];
        PrimaryItem appNameItem = new PrimaryItem();
        appNameItem.selectable = false;
        appNameItem.withName(R.string.app_name);
        appNameItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[0] = appNameItem;

        PrimaryItem galleryItem = new PrimaryItem();
        galleryItem.selectable = false;
        galleryItem.withName(R.string.gallery);
        galleryItem.withIcon(R.drawable.ic_home_black_24dp);
        galleryItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {
                // Gallery is the files page at index 1.
                viewPager.setCurrentItem(1);
                return false;
            }
        };
        galleryItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[1] = galleryItem;

        PrimaryItem helpItem = new PrimaryItem();
        helpItem.selectable = false;
        helpItem.withName(R.string.help);
        helpItem.withIcon(R.drawable.ic_help_);
        helpItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {
                try {

                    // Help reopens the intro screen; the intro flag in preferences is left as it
                    // is.
                    Intent preferenceIntent = new Intent(MainActivity.this, IntroActivity.class);
                    startActivity(preferenceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        };
        helpItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[2] = helpItem;

        PrimaryItem shareItem = new PrimaryItem();
        shareItem.selectable = false;
        shareItem.withName(R.string.rtf);
        shareItem.withIcon(R.drawable.ic_share_black_24dp);
        shareItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {

                final String appName = getPackageName();//your application package name i.e play store application url
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Sends plain text with no chooser; the text carries the store link for this
                // package.
                i.putExtra(Intent.EXTRA_TEXT,
                        "Check out " + getString(R.string.app_name) + "App at: https://play.google.com/store/apps/details?id=" + appName);
                i.setType("text/plain");
                startActivity(i);
                return false;
            }
        };
        shareItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[3] = shareItem;

        SwitchItem darkModeItem = new SwitchItem();
        darkModeItem.selectable = false;
        darkModeItem.checked = isNightMode;
        darkModeItem.withName(R.string.dark_mode);
        darkModeItem.withIcon(R.drawable.ic_half_moon);
        darkModeItem.onCheckedChangeListener = new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(DrawerItem drawerItem, CompoundButton buttonView, boolean isChecked) {
                // Applies the mode at once through DownloadHelper. The switch's starting state
                // came from the stored mode read in onCreate.
                DownloadHelper.applyNightMode(isChecked ? "dark" : "light");
            }
        };
        darkModeItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[4] = darkModeItem;

        PrimaryItem rateItem = new PrimaryItem();
        rateItem.selectable = false;
        rateItem.withName(R.string.ru);
        rateItem.withIcon(R.drawable.ic_thumb_up_black_24dp);
        rateItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {
                showRateDialog();
                return false;
            }
        };
        rateItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[5] = rateItem;

        PrimaryItem settingsItem = new PrimaryItem();
        settingsItem.selectable = false;
        settingsItem.withName(R.string.settings);
        settingsItem.withIcon(R.drawable.ic_settings_);
        settingsItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {

                try {
                    Intent preferenceIntent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(preferenceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        };
        settingsItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[6] = settingsItem;

        PrimaryItem exitItem = new PrimaryItem();
        exitItem.selectable = false;
        exitItem.withName(R.string.exit);
        exitItem.withIcon(R.drawable.ic_exit_to_app_black_24dp);
        exitItem.onDrawerItemClickListener = new NavDrawer.ItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, DrawerItem drawerItem) {

                // Exit only finishes this activity; the banner and the download instance are
                // released in onDestroy.
                finish();
                return false;
            }
        };
        exitItem.withTextColor(getResources().getColor(R.color.text_color_black));
        drawerItems[7] = exitItem;

        // Items go into the builder's item adapter before the build below. The build also reads
        // savedInstance to restore the selection.
        dRresult.itemAdapter.add(drawerItems);
        dRresult.savedInstance = savedInstanceState;

        // build the drawer
        if (dRresult.used) {
            throw new RuntimeException("you must not reuse a DrawerBuilder builder");
        }
        Activity builderActivity = dRresult.activity;
        if (builderActivity == null) {
            throw new RuntimeException("please pass an activity");
        }
        dRresult.used = true;
        if (dRresult.drawerLayout == null) {
            // The DrawerLayout is inflated without attaching to the root; the move below decides
            // where it goes.
            dRresult.drawerLayout = (DrawerLayout) builderActivity.getLayoutInflater().inflate(R.layout.material_drawer, dRresult.rootView, false);
        }
        Activity drawerActivity = dRresult.activity;
        ViewGroup contentView = (ViewGroup) drawerActivity.findViewById(android.R.id.content);
        ViewGroup rootView = dRresult.rootView;
        boolean translucentStatusBar = dRresult.translucentStatusBar;
        ViewGroup drawerContainer = dRresult.drawerLayout;
        if (drawerContainer == null) {
            throw new RuntimeException("please pass a container");
        }
        // move the current content into the drawer layout
        View contentChild = rootView.getChildAt(0);
        rootView.removeView(contentChild);
        drawerContainer.addView(contentChild, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The DrawerLayout now holds the old content as its first child. The slider is added as
        // its second child at the end of this method, the child order DrawerLayout expects for
        // content and drawer.
        rootView.addView(drawerContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The window draws the system bar backgrounds and the status bar color is set to 0, which
        // is fully transparent, so the drawer shows under the status bar.
        if (translucentStatusBar) {
            drawerActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (translucentStatusBar) {
            ViewUtils.setFlag(drawerActivity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            drawerActivity.getWindow().setStatusBarColor(0);
        }
        Activity toggleActivity = dRresult.activity;
        ToolbarNavigationClickListener navigationClickListener = new ToolbarNavigationClickListener(dRresult);
        if (dRresult.actionBarDrawerToggleEnabled && dRresult.actionBarDrawerToggle == null) {
            Toolbar builderToolbar = dRresult.toolbar;
            if (builderToolbar != null) {
                // A toolbar is required for the toggle. syncState matches the navigation icon to
                // the drawer's current open or closed state.
                ActionBarDrawerToggle drawerToggle = new DrawerBuilderToggle(dRresult, toggleActivity, dRresult.drawerLayout,
                        builderToolbar, R.string.material_drawer_open, R.string.material_drawer_close);
                dRresult.actionBarDrawerToggle = drawerToggle;
                drawerToggle.syncState();
            }
        }
        Toolbar navigationToolbar = dRresult.toolbar;
        if (navigationToolbar != null) {
            // The same click listener goes on both the toolbar and the toggle, so a tap on the
            // navigation icon reaches the builder's handler either way.
            navigationToolbar.setNavigationOnClickListener(navigationClickListener);
        }
        ActionBarDrawerToggle registeredToggle = dRresult.actionBarDrawerToggle;
        // When present, the toggle doubles as the drawer listener; otherwise a plain listener
        // receives the drawer events.
        if (registeredToggle != null) {
            registeredToggle.setToolbarNavigationClickListener(navigationClickListener);
            dRresult.drawerLayout.addDrawerListener(registeredToggle);
        } else {
            dRresult.drawerLayout.addDrawerListener(new DrawerLayoutListener(dRresult));
        }
        (dRresult.sliderLayout = (ScrimInsetsRelativeLayout) dRresult.activity.getLayoutInflater()
                .inflate(R.layout.material_drawer_slider, dRresult.drawerLayout, false))
                .setBackgroundColor(ViewUtils.getThemeColor(dRresult.activity, R.attr.material_drawer_background,
                        R.color.material_drawer_background));
        DrawerLayout.LayoutParams sliderParams = (DrawerLayout.LayoutParams) dRresult.sliderLayout.getLayoutParams();
        if (sliderParams != null) {
            sliderParams.gravity = dRresult.drawerGravity;
            Integer gravity = dRresult.drawerGravity;
            // The START gravity set above is neither, so the margins stay as inflated.
            if (gravity != null && (gravity == Gravity.RIGHT || dRresult.drawerGravity == Gravity.END)) {
                sliderParams.rightMargin = 0;
                sliderParams.setMarginEnd(0);
                sliderParams.leftMargin = dRresult.activity.getResources().getDimensionPixelSize(R.dimen.material_drawer_margin);
                sliderParams.setMarginEnd(dRresult.activity.getResources().getDimensionPixelSize(R.dimen.material_drawer_margin));
            }
            // A width of -1 or less selects the optimal drawer width; any other value is used as
            // pixels.
            int drawerWidth = dRresult.drawerWidth;
            sliderParams.width = drawerWidth <= -1 ? DrawerSizes.getOptimalDrawerWidth(dRresult.activity) : drawerWidth;
            dRresult.sliderLayout.setLayoutParams(sliderParams);
        }
        View recyclerContent = dRresult.recyclerView;
        if (recyclerContent == null) {
            recyclerContent = LayoutInflater.from(dRresult.activity).inflate(R.layout.material_drawer_recycler_view, dRresult.sliderLayout, false);
            (dRresult.recyclerView = (RecyclerView) recyclerContent.findViewById(R.id.material_drawer_recycler_view))
                    .setItemAnimator(dRresult.itemAnimator);
            dRresult.recyclerView.setFadingEdgeLength(0);
            dRresult.recyclerView.setClipToPadding(false);
            dRresult.recyclerView.setLayoutManager(dRresult.layoutManager);
            // Top padding equals the status bar height because the drawer draws under it.
            int paddingTop = ViewUtils.getStatusBarHeight(dRresult.activity, false);
            int orientation = dRresult.activity.getResources().getConfiguration().orientation;
            int paddingBottom;
            // Bottom padding leaves room for a translucent navigation bar. Orientation 1 is
            // portrait and gets the bar height. Orientation 2 is landscape: a phone, meaning
            // smallest width under 600 dp and a non-square screen, gets 0 when wider than tall,
            // since the bar then sits at the side. For example, a 2340 by 1080 phone with smallest
            // width 411 dp gets 0. Other landscape screens get the bar height, and any other
            // orientation value gets 0.
            if (dRresult.fullscreen || dRresult.translucentNavigationBar) {
                if (orientation != 1) {
                    if (orientation != 2) {
                        paddingBottom = 0;
                    } else {
                        Context sizeContext = dRresult.activity;
                        WindowManager windowManager = (WindowManager) sizeContext.getSystemService(Context.WINDOW_SERVICE);
                        DisplayMetrics metrics = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(metrics);
                        Configuration configuration = sizeContext.getResources().getConfiguration();
                        int widthPixels = metrics.widthPixels;
                        int heightPixels = metrics.heightPixels;
                        boolean isPhone = widthPixels != heightPixels && configuration.smallestScreenWidthDp < 600;
                        if (isPhone && widthPixels >= heightPixels) {
                            paddingBottom = 0;
                        } else {
                            paddingBottom = ViewUtils.getNavigationBarHeight(dRresult.activity);
                        }
                    }
                } else {
                    paddingBottom = ViewUtils.getNavigationBarHeight(dRresult.activity);
                }
            } else {
                paddingBottom = 0;
            }
            dRresult.recyclerView.setPadding(0, paddingTop, 0, paddingBottom);
        }
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        recyclerParams.weight = 1.0F;
        dRresult.sliderLayout.addView(recyclerContent, recyclerParams);
        int backgroundColor = dRresult.sliderBackgroundColor;
        RelativeLayout slider;
        // Background resolution order: the color int if nonzero, else a color resource, else a
        // drawable resource. With -1 for both resources, the inflated theme background stays.
        if (backgroundColor != 0) {
            slider = dRresult.sliderLayout;
            slider.setBackgroundColor(backgroundColor);
        } else {
            int backgroundColorRes = dRresult.sliderBackgroundColorRes;
            if (backgroundColorRes == -1) {
                int backgroundDrawableRes = dRresult.sliderBackgroundDrawableRes;
                if (backgroundDrawableRes != -1) {
                    View sliderView = dRresult.sliderLayout;
                    Context sliderContext = sliderView.getContext();
                    Drawable sliderDrawable = PermissionCompat.Drawables.getDrawable(sliderContext, backgroundDrawableRes);
                    sliderView.setBackground(sliderDrawable);
                }
            } else {
                slider = dRresult.sliderLayout;
                backgroundColor = PermissionCompat.getColor(dRresult.activity, backgroundColorRes);
                slider.setBackgroundColor(backgroundColor);
            }
        }
        ProfileHeader builderHeader = dRresult.header;
        if (builderHeader != null) {
            // headerSticky is false here, so the header becomes a list item that scrolls, not a
            // view pinned above the list.
            if (dRresult.headerSticky) {
                dRresult.stickyHeaderView = builderHeader.builder.containerView;
            } else {
                ProfileHeaderBuilder headerBuilder = builderHeader.builder;
                dRresult.headerView = headerBuilder.containerView;
                dRresult.headerDivider = headerBuilder.dividerBelowHeader;
                dRresult.headerPadding = true;
            }
        }
        // A sticky header is pinned at the top with the list placed below it; the header is not
        // sticky here, so this block is skipped.
        if (dRresult.stickyHeaderView != null) {
            RelativeLayout.LayoutParams stickyHeaderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            stickyHeaderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            dRresult.stickyHeaderView.setId(R.id.material_drawer_sticky_header);
            dRresult.sliderLayout.addView(dRresult.stickyHeaderView, 0, stickyHeaderParams);
            RelativeLayout.LayoutParams recyclerLayoutParams = (RelativeLayout.LayoutParams) dRresult.recyclerView.getLayoutParams();
            recyclerLayoutParams.addRule(RelativeLayout.BELOW, R.id.material_drawer_sticky_header);
            dRresult.recyclerView.setLayoutParams(recyclerLayoutParams);
            dRresult.stickyHeaderView.setBackgroundColor(ViewUtils.getThemeColor(dRresult.activity, R.attr.material_drawer_background,
                    R.color.material_drawer_background));
            if (dRresult.stickyHeaderShadow) {
                dRresult.stickyHeaderView.setElevation(ViewUtils.dpToPx(4.0F, dRresult.activity));
            }
            dRresult.recyclerView.setPadding(0, 0, 0, 0);
        }
        View headerView = dRresult.headerView;
        if (headerView != null) {
            if (dRresult.recyclerView == null) {
                throw new RuntimeException("can't use a headerView without a recyclerView");
            }
            // headerPadding was set true just above, so the header item gets position 1; the other
            // branch differs only in using position 3.
            if (dRresult.headerPadding) {
                ItemListAdapter<DrawerItem, DrawerItem> builderHeaderAdapter = dRresult.headerAdapter;
                DrawerItem[] headerViewItems = new DrawerItem[1];
                ContainerItem headerViewItem = new ContainerItem();
                headerViewItem.view = headerView;
                headerViewItem.height = null;
                headerViewItem.divider = dRresult.headerDivider;
                headerViewItem.position = 1;
                headerViewItems[0] = headerViewItem;
                builderHeaderAdapter.add(headerViewItems);
            } else {
                ItemListAdapter<DrawerItem, DrawerItem> builderHeaderAdapter = dRresult.headerAdapter;
                DrawerItem[] headerViewItems = new DrawerItem[1];
                ContainerItem headerViewItem = new ContainerItem();
                headerViewItem.view = headerView;
                headerViewItem.height = null;
                headerViewItem.divider = dRresult.headerDivider;
                headerViewItem.position = 3;
                headerViewItems[0] = headerViewItem;
                builderHeaderAdapter.add(headerViewItems);
            }
            ViewGroup headerList = dRresult.recyclerView;
            headerList.setPadding(headerList.getPaddingLeft(), 0, dRresult.recyclerView.getPaddingRight(),
                    dRresult.recyclerView.getPaddingBottom());
        }
        StickyFooterClickListener footerClickListener = new StickyFooterClickListener(dRresult);
        Context sliderLayoutContext = dRresult.sliderLayout.getContext();
        List<DrawerItem> stickyItems = dRresult.stickyDrawerItems;
        // This screen adds no sticky items itself; the footer is built only when stickyDrawerItems
        // holds some.
        if (stickyItems != null && stickyItems.size() > 0) {
            LinearLayout footerLayout = new LinearLayout(sliderLayoutContext);
            footerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setBackgroundColor(ViewUtils.getThemeColor(sliderLayoutContext, R.attr.material_drawer_background,
                    R.color.material_drawer_background));
            if (dRresult.stickyFooterDivider) {
                LinearLayout dividerLayout = new LinearLayout(sliderLayoutContext);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dividerLayout.setMinimumHeight((int) ViewUtils.dpToPx(1.0F, sliderLayoutContext));
                dividerLayout.setOrientation(LinearLayout.VERTICAL);
                dividerLayout.setBackgroundColor(ViewUtils.getThemeColor(sliderLayoutContext, R.attr.material_drawer_divider,
                        R.color.material_drawer_divider));
                footerLayout.addView(dividerLayout, dividerParams);
            }
            for (DrawerItem stickyItem : dRresult.stickyDrawerItems) {
                View stickyItemView = stickyItem.generateView(footerLayout.getContext(), footerLayout);
                stickyItemView.setTag(stickyItem);
                if (stickyItem.isEnabled()) {
                    stickyItemView.setOnClickListener(footerClickListener);
                }
                footerLayout.addView(stickyItemView);
                int verticalPadding = stickyItemView.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.material_drawer_vertical_padding);
                stickyItemView.setPadding(verticalPadding, 0, verticalPadding, 0);
            }
            footerLayout.setPadding(0, 0, 0, 0);
            dRresult.stickyFooterView = footerLayout;
        }
        if (dRresult.stickyFooterView != null) {
            RelativeLayout.LayoutParams stickyFooterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            stickyFooterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            dRresult.stickyFooterView.setId(R.id.material_drawer_sticky_footer);
            dRresult.sliderLayout.addView(dRresult.stickyFooterView, stickyFooterParams);
            if (dRresult.fullscreen || dRresult.translucentNavigationBar) {
                dRresult.stickyFooterView.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(sliderLayoutContext));
            }
            RelativeLayout.LayoutParams recyclerLayoutParams = (RelativeLayout.LayoutParams) dRresult.recyclerView.getLayoutParams();
            recyclerLayoutParams.addRule(RelativeLayout.ABOVE, R.id.material_drawer_sticky_footer);
            dRresult.recyclerView.setLayoutParams(recyclerLayoutParams);
            if (dRresult.stickyFooterShadow) {
                (dRresult.stickyFooterShadowView = new View(sliderLayoutContext)).setBackgroundResource(R.drawable.material_drawer_shadow_top);
                dRresult.sliderLayout.addView(dRresult.stickyFooterShadowView, -1,
                        sliderLayoutContext.getResources().getDimensionPixelSize(R.dimen.material_drawer_sticky_footer_elevation));
                RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) dRresult.stickyFooterShadowView.getLayoutParams();
                shadowParams.addRule(RelativeLayout.ABOVE, R.id.material_drawer_sticky_footer);
                dRresult.stickyFooterShadowView.setLayoutParams(shadowParams);
            }
            ViewGroup footerList = dRresult.recyclerView;
            footerList.setPadding(footerList.getPaddingLeft(), dRresult.recyclerView.getPaddingTop(), dRresult.recyclerView.getPaddingRight(),
                    sliderLayoutContext.getResources().getDimensionPixelSize(R.dimen.material_drawer_padding));
        }
        ItemsAdapter itemsAdapter = dRresult.adapter;
        boolean multiSelect = dRresult.multiSelect;
        // multiSelect is false here, so the long-click and deselection settings keep their
        // existing values.
        SelectionHandler selection = itemsAdapter.selection;
        selection.multiSelect = multiSelect;
        if (multiSelect) {
            selection.selectOnLongClick = false;
            selection.allowDeselection = true;
        }
        dRresult.recyclerView.setAdapter(itemsAdapter);
        // When no position is set, the identifier is searched among the adapter's items.
        // Identifier 0 skips the search, and -1 or no match gives -1, so the -1 set above yields
        // position -1.
        if (dRresult.selectedItemPosition == 0) {
            long identifier = dRresult.selectedItemIdentifier;
            if (identifier != 0L) {
                int position;
                search: {
                    if (identifier != -1L) {
                        for (position = 0; position < dRresult.getAdapter().itemCount; position++) {
                            if (((DrawerItem) dRresult.getAdapter().getItem(position)).getIdentifier() == identifier) {
                                break search;
                            }
                        }
                    }
                    position = -1;
                }
                dRresult.selectedItemPosition = position;
            }
        }
        // A header occupies position 0, so a resolved position of 0 moves to 1; -1 is left
        // unchanged.
        if (dRresult.headerView != null && dRresult.selectedItemPosition == 0) {
            dRresult.selectedItemPosition = 1;
        }
        // The selection is cleared, then set to the resolved position.
        dRresult.adapter.selection.deselect();
        ItemsAdapter selectAdapter = dRresult.adapter;
        int selectedPosition = dRresult.selectedItemPosition;
        selectAdapter.selection.select(selectedPosition, false, false);
        ItemsAdapter listenerAdapter = dRresult.adapter;
        listenerAdapter.onClickListener = new DrawerItemClickListener(dRresult);
        listenerAdapter.onLongClickListener = new DrawerItemLongClickListener(dRresult);
        RecyclerView drawerRecyclerView = dRresult.recyclerView;
        if (drawerRecyclerView != null) {
            drawerRecyclerView.scrollToPosition(0);
        }
        // After recreation, the saved bundle replaces that selection, read with the _selection
        // suffix. The sticky footer selection is restored too, with -1 as the default.
        if (dRresult.savedInstance != null) {
            dRresult.adapter.selection.deselect();
            dRresult.adapter.withSavedInstanceState(dRresult.savedInstance, "_selection");
            DrawerHelper.setStickyFooterSelection(dRresult, dRresult.savedInstance.getInt("bundle_sticky_footer_selection", -1), null);
        }
        NavDrawer result = new NavDrawer(dRresult);
        ProfileHeader resultHeader = dRresult.header;
        if (resultHeader != null) {
            // Links the header back to the finished drawer, which the attached-drawer branch at
            // the top of this method depends on when the header is built again.
            resultHeader.builder.drawer = result;
        }
        Bundle savedState = dRresult.savedInstance;
        // Reopens the profile selection list if it was showing when the state was saved. The
        // activity is passed in because the header builder has dropped its own.
        if (savedState != null && savedState.getBoolean("bundle_drawer_content_switched", false)) {
            ProfileHeader switchedHeader = dRresult.header;
            Activity switchActivity = dRresult.activity;
            switchedHeader.builder.toggleSelectionList(switchActivity);
        }
        // The drawer builder drops its activity after building, the same as the header builder.
        dRresult.activity = null;
        dRresult.sliderLayout.setId(R.id.material_drawer_slider_layout);
        // Index 1 places the slider after the content child.
        dRresult.drawerLayout.addView(dRresult.sliderLayout, 1);
        drawerResult = result;

    }


    /**
     * Pauses the banner before the activity pauses; onResume resumes it.
     */
    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    /**
     * Destroys the banner, then removes a listener from the download instance that MyApplication
     * provides and closes that instance.
     */
    @Override
    public void onDestroy() {
        if (adView != null)
            adView.destroy();
        super.onDestroy();
        MyApplication.getFetchInstance().removeListener(new FetchListenerImpl());
        MyApplication.getFetchInstance().close();
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Resets the shared context so ad and preference calls use this activity after the
            // user returns from another screen.
            MyApplication.currentActivity = MainActivity.this;
            if (adView != null)
                adView.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on both gaining and losing focus, since hasFocus is not checked. On API 23 to 28,
     * nothing happens until storage is granted. Otherwise the clipboard is checked every time, and
     * lastLink keeps repeated checks from starting the same download again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.i("MainActivity", " onWindowFocusChanged state = " + hasFocus);
        try {

            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
                if (PermissionCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            checkClipboardForLink();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first clipboard item and stops unless its text contains the host pattern. It puts
     * the text in the link field when the link page is showing, and starts a download only for
     * text that differs from lastLink. lastLink is stored before the permission check, so a link
     * blocked by missing permission is not retried from the clipboard; onRequestPermissionsResult
     * continues with url instead.
     */
    public final void checkClipboardForLink() {
        try {

            if (clipboardManager != null && clipboardManager.getPrimaryClip() != null) {
                // If the first item has no text, toString throws; the outer catch absorbs it and
                // nothing happens.
                String textContent = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                // The pattern is searched anywhere in the text, so a link surrounded by other
                // words still matches.
                Pattern pattern = Pattern.compile("tiktok.com");
                Matcher matcher = pattern.matcher(textContent);
                if (!matcher.find()) {
                    return;
                }
                try {
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
                    // The link field is filled only when the first page is showing and a fragment
                    // is found under the pager's tag for the current page. Any failure
                    // here is caught on its own, so the download step below still runs.
                    if (viewPager.getCurrentItem() == 0 && fragment != null) {
                        ((UrlDownloadFragment) fragment).urlInput.setText(textContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The comparison ignores case, so re-copying the same link in different case
                // counts as the same link.
                if (!lastLink.equalsIgnoreCase(textContent)) {
                    lastLink = textContent;
                    // checkStoragePermission may show a dialog or start a request; a download
                    // starts here only when storage is already usable.
                    if (checkStoragePermission()) {
                        startDownloadFromLink(textContent);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request code 123 from checkStoragePermission, and a grant continues with url. After
     * a denial, suppose some permission is still denied and the system would no longer show a
     * rationale for it, meaning the user chose not to be asked again. Then a runnable on the UI
     * thread offers the settings screen with the grant message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int REQUEST_WRITE_STORAGE = 123;
        switch (requestCode) {

            case REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // This is the url field, set by clipboard-launch intents and shares, not the
                    // clipboard text that triggered the check.
                    startDownloadFromLink(url);
                } else {
                    try {
                        // Becomes true when any result is not granted. With no results, as when
                        // the request is interrupted, it stays false and the method returns.
                        boolean permissionOnAll = false;
                        for (int permission : grantResults) {
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                permissionOnAll = true;
                            }
                        }
                        if (!permissionOnAll) {
                            return;
                        } else {
                            try {

                                // Stays true while every still-denied permission would show a
                                // rationale. The first one that would not flips it to false for
                                // good, and false leads to the settings prompt.
                                boolean permissionDenied = true;
                                for (String permission : permissions) {
                                    if (PermissionCompat.checkSelfPermission(this, permission)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        if (!(permissionDenied
                                                && PermissionRationale.shouldShowRationale(this, permission))) {
                                            permissionDenied = false;
                                        }
                                    }
                                }
                                if (!(permissionDenied)) {
                                    String message = getString(R.string.grant_storage_access_click_on_setting);
                                    MainActivity.this.runOnUiThread(new PermissionSettingsRunnable(this, MainActivity.this, message));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }

    }
}
