/*
 * Decides where the app goes at launch. onCreate records itself as MyApplication.currentActivity,
 * starts the messaging token request, and opens an "AppsLink" extra from a notification in a
 * browser. It then parses the remote "settings" JSON to choose between a blocking update dialog,
 * the terms screen and the ad path. On the ad path, an interstitial load races a six-second timer
 * before MainActivity opens, and both share interstitialAd, adShown and the currentActivity check.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.messaging.FirebaseMessaging;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import base.SplashAdCallback;
import messaging.TokenListener;
import app.download.PrefsManager;

public class SplashActivity extends BaseActivity {
    /**
     * Null until the splash ad loads, and reset to null when loading fails.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set once the ad is actually shown; the six-second timer reads it so it does not open
     * MainActivity while the ad is on screen.
     */
    public boolean adShown = false;

    /**
     * The dialog cannot be dismissed with Back or outside taps. Update opens the link in a new
     * task but leaves the dialog up, while Close finishes this activity without opening
     * MainActivity.
     */
    public final void showForceUpdateDialog(String message, final String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setTitle(getString(R.string.important_update));
        dialog.setMessage("" + message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.update_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SplashActivity.this.startActivity(intent);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SplashActivity.this.finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else, because the ad callbacks and the timer below check that this
        // splash is still the current activity before navigating.
        MyApplication.currentActivity = this;
        setContentView(R.layout.activity_splash);
        boolean isNotified = false;
        Intent intent = null;
        Bundle extras = null;
        // If token registration or reading the intent throws, extras stays null and the
        // notification check is skipped.
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenListener(this));
            intent = getIntent();
            extras = intent.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extras != null) {
            try {
                // Non-string extras read as null. Only the first key equal to AppsLink, in any
                // letter case, is opened, and the loop stops there.
                for (String str : intent.getExtras().keySet()) {
                    String string = intent.getExtras().getString(str);
                    Log.d("SplashScreen", "Key: " + str + " Value: " + string);
                    if (str.equalsIgnoreCase("AppsLink")) {
                        Log.d("SplashScreen", "AppsLink: found " + str);
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        intent2.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent2.setData(Uri.parse(string));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        isNotified = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // a failure here just counts as not opened from a notification
            }
        }
        Log.i("SplashScreen", "isNotified => " + isNotified);
        try {
            // Precedence is force update first, then the terms screen if not yet accepted, then
            // the ad. Both keys are optional. A JSONException from malformed settings is only
            // printed, and none of the branches runs.
            JSONObject appSetting = new JSONObject(MyApplication.remoteConfig.getString("settings"));
            Log.i("SplashScreen", "appSetting => " + appSetting);
            // The terms flag is read straight from PrefsManager's preferences under
            // "AcceptedTerms" with a default of false, so a fresh install counts as not accepted.
            Log.i("SplashScreen", "sssss => " + appSetting.optBoolean("showAcceptTermPage") + " ----- dddd => " + (!PrefsManager.getInstance(this).prefs.getBoolean("AcceptedTerms", false)));
            if (appSetting.has("showForceUpdate") && appSetting.getBoolean("showForceUpdate")) {
                // The progress bar is hidden before the message keys are read. A missing
                // forceUpdateMsgEN, forceUpdateMsgAr or newAppsLinkForce key therefore throws
                // JSONException after it is gone, and no dialog appears.
                findViewById(R.id.splash_progress).setVisibility(View.GONE);
                String message = appSetting.getString("forceUpdateMsgEN");
                // Arabic text is chosen only when the device language is "ar"; every other
                // language gets the English message.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                    message = appSetting.getString("forceUpdateMsgAr");
                }
                showForceUpdateDialog(message, appSetting.getString("newAppsLinkForce"));
            } else if (appSetting.has("showAcceptTermPage") && appSetting.getBoolean("showAcceptTermPage") && !PrefsManager.getInstance(this).prefs.getBoolean("AcceptedTerms", false)) {
                // finish removes the splash, so Back from the terms screen does not return here.
                startActivity(new Intent(this, AcceptTermActivity.class));
                finish();
            } else if (!isNotified) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getString(R.string.interstitial_splash), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        SplashActivity.this.interstitialAd = interstitialAd;
                        if (SplashActivity.this.interstitialAd != null) {
                            SplashActivity.this.interstitialAd.setFullScreenContentCallback(new SplashAdCallback(SplashActivity.this));
                        }
                        Log.i("SplashActivity", "onAdLoaded");
                        if (SplashActivity.this.interstitialAd == null) {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                            if (MyApplication.currentActivity instanceof SplashActivity) {
                                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                SplashActivity.this.finish();
                                return;
                            }
                            return;
                        }
                        // The ad is shown only if the splash is still the current activity.
                        // Nothing here opens MainActivity after showing, and adShown stops the
                        // timer from doing so, so the next step rests with the SplashAdCallback
                        // set above.
                        if (MyApplication.currentActivity instanceof SplashActivity) {
                            SplashActivity.this.interstitialAd.show(SplashActivity.this);
                            SplashActivity.this.adShown = true;
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("SplashActivity", loadAdError.getMessage());
                        SplashActivity.this.interstitialAd = null;
                        // A failed load opens MainActivity at once while the splash is still
                        // current, without waiting for the timer.
                        if (MyApplication.currentActivity instanceof SplashActivity) {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                });
                // Fallback after 6000 ms. If an ad loads after 2 s and is shown, adShown is true
                // and this does nothing; if the load is still pending at 6 s, MainActivity opens
                // and the splash finishes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!SplashActivity.this.adShown && (MyApplication.currentActivity instanceof SplashActivity)) {
                            SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                }, 6000L);
            } else {
                // The link is open in the browser; behind it the app goes on to the main screen.
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
