package com.midanix.videodownloaderfortiktok.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.activity.SplashActivity;

import app.download.AppOpenAdCallback;

/**
 * Loads the app-open ad and shows it when the app comes to the foreground (its first started
 * activity), one at a time. The splash screen shows its own ad, so no app-open ad covers it.
 * AppOpenAdCallback clears the shown ad and fetches the next.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /** True while an app-open ad is on screen. */
    public static boolean isShowingAd = false;

    public final Application application;
    public AppOpenAd appOpenAd = null;
    public boolean isLoadingAd = false;
    /** Activities started and not yet stopped; 0 while the app is in the background. */
    public int startedActivities = 0;
    /** Set when the last stopped activity was being recreated, whose restart is no foregrounding. */
    public boolean changingConfigurations = false;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    /** Requests an ad unless one is loaded or loading. */
    public void fetchAd() {
        if (appOpenAd != null || isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, application.getString(R.string.admob_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoadingAd = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.i("AppOpenManager", loadAdError.getMessage());
                    }
                });
    }

    /** Shows the loaded ad over the activity unless one is showing; without an ad, fetches one. */
    public void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new AppOpenAdCallback(this));
        appOpenAd.show(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (startedActivities == 1 && !changingConfigurations && !(activity instanceof SplashActivity)) {
            showAdIfAvailable(activity);
        }
        changingConfigurations = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        changingConfigurations = activity.isChangingConfigurations();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
