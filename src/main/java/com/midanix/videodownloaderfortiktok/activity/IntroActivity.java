/*
 * Runs the first-launch walkthrough. onCreate starts loading a full-screen interstitial, asks for
 * storage write access on older Android versions, and adds three slides, or five below API 28.
 * Done and Skip both end in proceedToMain. That method shows the loaded ad if the load callback
 * has stored one; otherwise it clears the show-intro preference and replaces this screen with
 * MainActivity. The interstitialAd field is the only state shared between the load callback and
 * that exit path.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.midanix.videodownloaderfortiktok.R;

import base.IntroAdCallback;
import app.download.PrefsManager;

public class IntroActivity extends AppIntro {
    /**
     * Null until the load callback stores an ad, and set back to null when loading fails;
     * proceedToMain branches on it.
     */
    public InterstitialAd interstitialAd;

    /**
     * When an ad is present, this branch only shows it. The preference is left unchanged and no
     * screen is opened here, so what follows the ad depends on the IntroAdCallback set when it
     * loaded.
     */
    public final void proceedToMain() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            // The flag is written before leaving, and finish removes the intro so that Back from
            // MainActivity does not return to it.
            PrefsManager.getInstance(this).setShowAppIntro(false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so pressing Done or Skip before it completes finds the field
        // null and goes straight to MainActivity.
        InterstitialAd.load(this, getString(R.string.interstitial_full_screen), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                IntroActivity.this.interstitialAd = interstitialAd;
                if (IntroActivity.this.interstitialAd != null) {
                    IntroActivity.this.interstitialAd.setFullScreenContentCallback(new IntroAdCallback(IntroActivity.this));
                }
                Log.i("SplashActivity", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("SplashActivity", loadAdError.getMessage());
                IntroActivity.this.interstitialAd = null;
            }
        });
        int sdkInt = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Below API 29 the app asks for legacy external storage write permission, with request
        // code 3.
        if (sdkInt < 29) {
            askForPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
        addSlide(AppIntroFragment.newInstance(getString(R.string.first_method), getString(R.string.intro1_text), R.drawable.fintro1, Color.parseColor("#2196F3")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.first_method), getString(R.string.intro2_text), R.drawable.intro1_1, Color.parseColor("#41a9cc")));
        addSlide(AppIntroFragment.newInstance(getString(R.string.first_method), getString(R.string.intro3_text), R.drawable.fintro3, Color.parseColor("#e1615d")));
        // Below API 28 two extra slides follow, so those devices see five slides in total instead
        // of three.
        if (sdkInt < 28) {
            addSlide(AppIntroFragment.newInstance(getString(R.string.first_method), getString(R.string.run_service_and_copy_link), R.drawable.intro1_0, Color.parseColor("#2196F3")));
            addSlide(AppIntroFragment.newInstance(getString(R.string.first_method), getString(R.string.video_start_download), R.drawable.intro1_2, Color.parseColor("#e1615d")));
        }
    }

    @Override
    public void onDonePressed(Fragment fragment) {
        proceedToMain();
    }

    @Override
    public void onSkipPressed(Fragment fragment) {
        proceedToMain();
    }

    @Override
    public void onSlideChanged(Fragment fragment, Fragment fragment2) {
    }
}
