package com.midanix.videodownloaderfortiktok.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.g0_2;

import app.download.DefaultFetchSettings;
import app.download.DownloadHelper;
import app.download.FetchListenerImpl;
import app.download.PrefsManager;

import app.recordings.RecordingDatabase;

import ca.b_2;
import ca.f_2;
import ca.o_2;
import ca.r_2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.midanix.videodownloaderfortiktok.utils.AppOpenManager;

import ea.c_2;

import ha.b0;
import ha.j0_2;
import ha.l0_2;
import ha.m0_2;

import java.util.HashMap;
import java.util.Map;

import l2.s_2;

import ma.g_2;
import ma.h_2;
import ma.j_2;
import ma.q;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds process-wide singletons that other classes reach through static fields: remote config,
 * recording database, analytics, the current activity and the shared fetch instance.
 */
public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static i8.a_2 remoteConfig;
    public static RecordingDatabase appMonitor;
    public static d_2 currentActivity=null;


    public static FirebaseAnalytics firebaseAnalytics;
    public static Context appContext;
    public static b_2 fetchModule;

    public static f_2 fetchInstance;

    /**
     * Builds the single fetch instance for the "LibGlobalFetchLib" namespace. onCreate calls it,
     * and getFetchInstance calls it again whenever the instance is null or closed. appContext must
     * already be set.
     */
    public static void initFetch() {
        // Any namespace lookup on this module returns the one shared instance from
        // getFetchInstance. The namespace argument is only logged.
        fetchModule = new b_2(appContext) {
            @Override
            public f_2 b(String namespace) {
                Log.i("Fetch", "getFetchInstanceForNamespace " + namespace);
                return getFetchInstance();
            }
        };
        DefaultFetchSettings downloader = new DefaultFetchSettings();

        Context applicationContext = appContext.getApplicationContext();
        q logger = la.b_2.c;
        j_2 fileServerDownloader = la.b_2.b;
        ma.b_2 storageResolver = new ma.b_2(applicationContext, g_2.l(applicationContext));

        // Disable logging and give the default logger the namespace as tag
        boolean isLibLogger = logger instanceof h_2;
        ((h_2) logger).a = false;
        // The tag is renamed only when it still holds "fetch2", so a tag that was already
        // customised is kept.
        if (isLibLogger) {
            h_2 libLogger = (h_2) logger;
            if ("fetch2".equals(libLogger.b)) {
                libLogger.b = "LibGlobalFetchLib";
            }
        }
        ca.g_2 configuration = new ca.g_2(applicationContext, "LibGlobalFetchLib", 2, 100L, false, downloader, 1,
                logger, true, true, fileServerDownloader, false, true, storageResolver, fetchModule, null, null,
                o_2.ASC, null, 300000L, true, 6, true, null, null);

        // Reuse the shared modules of the namespace or create them on first use
        j0_2.b_2 modules;
        // The lookup and insert both run under j0_2.a. Two callers therefore cannot both create
        // modules for the namespace.
        synchronized (j0_2.a) {
            Map<String, j0_2.a_2> instances = j0_2.b;
            j0_2.a_2 cachedModules = instances.get("LibGlobalFetchLib");
            // Cached modules are reused, and only the configuration passed to them is new. A
            // repeated initFetch keeps the same database and handler.
            if (cachedModules != null) {
                modules = new j0_2.b_2(configuration, cachedModules.a, cachedModules.b, cachedModules.c,
                        cachedModules.d, cachedModules.e, cachedModules.f, cachedModules.g);
            } else {
                ma.o_2 sharedHandler = new ma.o_2("LibGlobalFetchLib", null);
                m0_2 namespaceSettings = new m0_2("LibGlobalFetchLib");
                ea.a_2[] migrations = {new ea.d_2(), new c_2(1), new ea.b_2(1), new c_2(0), new ea.b_2(0),
                        new ea.e()};
                ma.b_2 databaseStorage = new ma.b_2(applicationContext, g_2.l(applicationContext));
                da.e database = new da.e(applicationContext, "LibGlobalFetchLib", logger, migrations,
                        namespaceSettings, true, databaseStorage);
                da.f_2 databaseWrapper = new da.f_2(database);
                s_2 downloadProvider = new s_2(databaseWrapper);
                g0_2 namespaceTracker = new g0_2("LibGlobalFetchLib");
                ka.a_2 coordinator = new ka.a_2("LibGlobalFetchLib", downloadProvider);
                Handler mainHandler = j0_2.c;
                l0_2 listenerDispatcher = new l0_2("LibGlobalFetchLib", coordinator, downloadProvider, mainHandler);
                modules = new j0_2.b_2(configuration, sharedHandler, databaseWrapper, downloadProvider, coordinator,
                        mainHandler, namespaceTracker, listenerDispatcher);
                // Caching the modules here is what lets later initFetch calls take the reuse
                // branch above.
                instances.put("LibGlobalFetchLib", new j0_2.a_2(sharedHandler, databaseWrapper, downloadProvider,
                        coordinator, mainHandler, namespaceTracker, listenerDispatcher, modules.c));
            }
            ma.o_2 handler = modules.f;
            // The counter on the shared handler rises once per initFetch call, but only while
            // handler.b is unset.
            synchronized (handler.a) {
                if (!handler.b) {
                    handler.c++;
                }
            }
        }
        ca.g_2 moduleConfiguration = modules.e_3;
        ha.c_2 fetch = new ha.c_2(moduleConfiguration.b, moduleConfiguration, modules.f, modules.h, modules.d,
                moduleConfiguration.h, modules.i, modules.g);
        fetch.g(new b0(fetch, r_2.COMPLETED), null, null);

        // Published before the listener is attached, so getFetchInstance returns this instance
        // from here on.
        fetchInstance = fetch;

        fetch.d(new FetchListenerImpl());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because initFetch at the end of onCreate reads appContext.
        appContext = this;

        try {
            // currentActivity is still its initial null unless something set it earlier. Any
            // failure is caught so this step cannot stop startup.
            PrefsManager prefs = PrefsManager.getInstance(currentActivity);
            DownloadHelper.applyNightMode(prefs.isNightModeEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }

        MobileAds.initialize(this, initializationStatus -> {

        });
        try {
            this.appMonitor = new RecordingDatabase(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        AppOpenManager appOpenManager = new AppOpenManager(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        remoteConfig = i8.a_2.b();

        remoteConfig = i8.a_2.b();

        // In-app defaults used until fetched values arrive. "settings" carries the same flag as a
        // JSON string.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("showAcceptTermPage", true);
        defaults.put("settings", "{\"showAcceptTermPage\": true}");

        // Apply the remote config settings
        i8.f_2.b_2 settingsBuilder = new i8.f_2.b_2();
        settingsBuilder.a = 60L;
        i8.f_2 remoteConfigSettings = new i8.f_2(settingsBuilder, null);
        Tasks.call(remoteConfig.b, new f8.j_2(remoteConfig, remoteConfigSettings, 1));

        // Store the defaults with their values as strings
        Map<String, String> stringDefaults = new HashMap<>();
        // Every default becomes a string. Byte arrays are decoded with the platform charset, and
        // everything else goes through toString, for example true becomes "true". A null value
        // would throw NullPointerException.
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                stringDefaults.put(entry.getKey(), new String((byte[]) value));
                continue;
            }
            stringDefaults.put(entry.getKey(), value.toString());
        }
        try {
            new JSONObject();
            JSONArray experiments = new JSONArray();
            JSONObject metadata = new JSONObject();
            j8.d_2 defaultsContainer = new j8.d_2(new JSONObject(stringDefaults), j8.d_2.f, experiments, metadata);
            remoteConfig.e.c(defaultsContainer).onSuccessTask(k3.b_2.o);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }

        remoteConfig.a().addOnCompleteListener(k3.b_2.p);
        // Runs last, after appContext and remote config are in place.
        initFetch();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        com.bumptech.glide.b_2 glide = com.bumptech.glide.b_2.b(this);
        b3.j_2.a();
        ((b3.g_2) glide.b).e(0L);
        glide.a.b();
        glide.e_3.b();
    }

    /**
     * A null or closed instance is rebuilt before it is returned. This method does not take a
     * lock.
     */
    public static f_2 getFetchInstance() {
        if (fetchInstance == null || fetchInstance.isClosed()) {
            initFetch();
        }
        return fetchInstance;
    }
}
