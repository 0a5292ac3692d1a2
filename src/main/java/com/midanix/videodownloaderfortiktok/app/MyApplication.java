/*
 * Sets up process-wide services when the app process starts and exposes them through static fields
 * that other code reads: the application context, analytics, Remote Config, the recordings
 * database and the Fetch download engine. onCreate stores appContext first, because initFetch
 * builds the notification manager and the download configuration from it. getFetchInstance returns
 * the shared Fetch and rebuilds it through initFetch whenever it is null or closed. The
 * notification manager sends every namespace lookup back through that method, so notifications
 * reach the live instance.
 */
package com.midanix.videodownloaderfortiktok.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DefaultFetchSettings;
import app.download.DownloadHelper;
import app.download.FetchListenerImpl;
import app.download.PrefsManager;

import app.recordings.RecordingDatabase;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.midanix.videodownloaderfortiktok.utils.AppOpenManager;
import com.tonyodev.fetch2.DefaultFetchNotificationManager;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.Status;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static FirebaseRemoteConfig remoteConfig;
    public static RecordingDatabase appMonitor;
    public static AppCompatActivity currentActivity=null;


    public static FirebaseAnalytics firebaseAnalytics;
    public static Context appContext;
    public static DefaultFetchNotificationManager fetchModule;

    public static Fetch fetchInstance;

    /**
     * Builds a new Fetch instance that runs at most two downloads at once and reports progress
     * every 100 ms, stores it and attaches a fresh FetchListenerImpl. It needs appContext to be
     * set, which onCreate does before calling it.
     */
    public static void initFetch() {
        fetchModule = new DefaultFetchNotificationManager(appContext) {
            @Override
            public Fetch getFetchInstanceForNamespace(String namespace) {
                Log.i("Fetch", "getFetchInstanceForNamespace " + namespace);
                // The namespace is ignored; if the shared instance has been closed, this call
                // builds a new one.
                return getFetchInstance();
            }
        };
        DefaultFetchSettings downloader = new DefaultFetchSettings();

        Context applicationContext = appContext.getApplicationContext();
        // Logging stays disabled. Instances of the "LibGlobalFetchLib" namespace share its
        // downloads, so a repeated initFetch keeps the downloads of the closed instance.
        FetchConfiguration configuration = new FetchConfiguration.Builder(applicationContext)
                .setNamespace("LibGlobalFetchLib")
                .setDownloadConcurrentLimit(2)
                .setProgressReportingInterval(100L)
                .enableLogging(false)
                .setHttpDownloader(downloader)
                .setNotificationManager(fetchModule)
                .build();
        Fetch fetch = Fetch.Impl.getInstance(configuration);
        // Each time an instance is built, entries already marked completed are dropped from the
        // download list, so only entries in other statuses carry over.
        fetch.removeAllWithStatus(Status.COMPLETED);

        // Stored before the listener is added; getFetchInstance returns this field.
        fetchInstance = fetch;

        fetch.addListener(new FetchListenerImpl());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initFetch and anything else that reads appContext.
        appContext = this;

        try {
            // No activity exists yet, so the application is the context. Any failure is caught
            // so this step cannot stop startup.
            PrefsManager prefs = PrefsManager.getInstance(this);
            DownloadHelper.applyNightMode(prefs.isNightModeEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobileAds.initialize(this, initializationStatus -> {

        });
        try {
            // On failure the exception is only printed and appMonitor stays null, so code that
            // reads it must allow for null.
            this.appMonitor = new RecordingDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        AppOpenManager appOpenManager = new AppOpenManager(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A policy built with no options has no checks or penalties, and it replaces whatever VM
        // policy was set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        remoteConfig = FirebaseRemoteConfig.getInstance();

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // These values serve until fetched values are activated; "settings" holds the same flag as
        // a JSON string.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("showAcceptTermPage", true);
        defaults.put("settings", "{\"showAcceptTermPage\": true}");

        // Apply the remote config settings
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60L)
                .build();
        // With a 60-second minimum interval, a fetch made within a minute of the last successful
        // one is answered from cache.
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        // Store the defaults with their values as strings
        remoteConfig.setDefaultsAsync(defaults);

        // Runs asynchronously and is not awaited, so fetched values may only take effect after
        // onCreate returns; until then, reads get the defaults.
        remoteConfig.fetchAndActivate();
        initFetch();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide free its memory caches when the system runs low on memory.
        Glide.get(this).onLowMemory();
    }

    public static Fetch getFetchInstance() {
        if (fetchInstance == null || fetchInstance.isClosed()) {
            initFetch();
        }
        return fetchInstance;
    }
}
