package com.midanix.videodownloaderfortiktok.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.midanix.videodownloaderfortiktok.activity.PolicyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @After
    public void clearShowingFlag() {
        AppOpenManager.isShowingAd = false;
    }

    /** The manager MyApplication.onCreate created, found among the application's lifecycle callbacks. */
    private static AppOpenManager appManager() {
        List<?> callbacks = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "mActivityLifecycleCallbacks");
        for (Object callback : callbacks) {
            if (callback instanceof AppOpenManager) {
                return (AppOpenManager) callback;
            }
        }
        throw new AssertionError("no AppOpenManager registered");
    }

    @Test
    public void comingToForegroundShowsTheLoadedAdAndFetchesTheNext() {
        shadowOf(getMainLooper()).idle();
        AppOpenManager manager = appManager();
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        ActivityController<PolicyActivity> screen = Robolectric.buildActivity(PolicyActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Shown and dismissed: the callback dropped it and a new one was fetched.
        AppOpenAd second = manager.appOpenAd;
        assertNotNull(second);
        assertNotSame(first, second);
        assertFalse(AppOpenManager.isShowingAd);

        // A rotation (the screen recreated) and a second screen while the app is in front show
        // nothing.
        Configuration landscape = new Configuration(screen.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(landscape);
        Robolectric.buildActivity(PolicyActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertSame(second, manager.appOpenAd);
    }

    @Test
    public void backgroundAndForegroundAgainShowsOneAdAtATime() {
        shadowOf(getMainLooper()).idle();
        AppOpenManager manager = appManager();
        ActivityController<PolicyActivity> screen = Robolectric.buildActivity(PolicyActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        AppOpenAd loaded = manager.appOpenAd;

        // While an ad is on screen, returning to the app shows no second one.
        AppOpenManager.isShowingAd = true;
        screen.pause().stop();
        screen.restart().resume();
        shadowOf(getMainLooper()).idle();
        assertSame(loaded, manager.appOpenAd);

        AppOpenManager.isShowingAd = false;
        screen.pause().stop();
        screen.restart().resume();

        shadowOf(getMainLooper()).idle();
        assertNotSame(loaded, manager.appOpenAd);
        assertNotNull(manager.appOpenAd);
    }
}
