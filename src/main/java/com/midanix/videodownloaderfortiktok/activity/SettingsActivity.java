/*
 * Builds the settings screen. It has a night-mode switch backed by PrefsManager; rows that reopen
 * IntroActivity, show a rating dialog, compose a feedback email and open PolicyActivity; and an up
 * arrow that goes back. The activity also implements RatingDialogListener, and each of its four
 * button handlers records whether the rating prompt may be shown again. sendFeedbackEmail is
 * shared by the feedback row, which passes an empty text, and by the rating path that carries a
 * comment. In this class PrefsManager is reached through MyApplication.currentActivity rather than
 * through this activity.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import base.BaseActivity;
import rating.RatingDialog;
import rating.TextHolder;
import ratinglisteners.RatingDialogListener;
import app.download.DownloadHelper;
import app.download.PrefsManager;

public class SettingsActivity extends BaseActivity implements RatingDialogListener {
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    /**
     * Joins manufacturer and model unless the model already begins with the manufacturer, so
     * "Google" with "Google Pixel" gives "Google Pixel". The check is case-sensitive, so "samsung"
     * with "Samsung X" gives "samsung Samsung X".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The prompt is turned off first. The market URI opens the store app, and when no app handles
     * it the ActivityNotFoundException leads to the web listing for the same package name.
     */
    @Override
    public void onPositiveButtonClickedWithoutComment(int i) {
        Log.i("SettingsActivity", "onPositiveButtonClickedWithoutComment on PlayStore " + i);
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        Log.i("SettingsActivity", "onNegativeButtonClicked cancel button");
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
    }

    /**
     * Only the later button leaves the prompt enabled, so the rating dialog may be offered again;
     * cancel and both positive paths turn it off.
     */
    @Override
    public void onNeutralButtonClicked() {
        Log.i("SettingsActivity", "onNeutralButtonClicked later button");
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(true);
    }

    /**
     * The written comment becomes the body text of a feedback email through sendFeedbackEmail.
     */
    @Override
    public void onPositiveButtonClickedWithComment(int i, String str) {
        Log.i("SettingsActivity", "onPositiveButtonClickedWithComment on Email" + i + " comment = " + str);
        PrefsManager.getInstance(MyApplication.currentActivity).setShowRateDialog(false);
        sendFeedbackEmail(str);
    }

    /**
     * Builds an email intent whose body lists the device name, SDK level and screen size in
     * pixels, followed by the user's text. Everything runs in one try. If the package lookup
     * fails, packageInfo stays null, reading versionName throws, the exception is printed and no
     * chooser appears; a null str ends the same way.
     */
    public final void sendFeedbackEmail(String str) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            PackageManager packageManager = getApplicationContext().getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String versionName = packageInfo.versionName;
            String string = getResources().getString(R.string.developer_email);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type limits the chooser to apps that handle email.
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{string});
            // Name and version are joined with no separator, so a name "Downloader" with version
            // "1.4" gives the subject "Downloader1.4".
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + versionName);
            StringBuilder sb = new StringBuilder();
            sb.append("\n Device :");
            sb.append(getDeviceName());
            sb.append("\n System Version:");
            sb.append(Build.VERSION.SDK_INT);
            sb.append("\n Display Height  :");
            sb.append(height);
            sb.append("px\n Display Width  :");
            sb.append(width);
            sb.append("px\n\n");
            // An empty text, as sent by the feedback row, is replaced by a default prompt so the
            // body still ends with something for the user to answer.
            if (str.equalsIgnoreCase("")) {
                str = "Have a problem? Please share it with us and we will do our best to solve it!";
            }
            sb.append(str);
            sb.append("\n");
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_text)));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
                toolbar.setTitleTextColor(getResources().getColor(R.color.text_color_black));
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.text_color_black), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored mode is a string, and only "dark" in any letter case checks the switch. The
        // initial state is set before the listener is attached, so setting it does not call
        // applyNightMode.
        boolean equalsIgnoreCase = PrefsManager.getInstance(MyApplication.currentActivity).isNightModeEnabled().equalsIgnoreCase("dark");
        SwitchCompat switchCompat = (SwitchCompat) findViewById(R.id.swSwitch);
        switchCompat.setChecked(equalsIgnoreCase);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                try {
                    // Checked maps to "dark" and unchecked to "light"; a failure is only printed,
                    // and the switch keeps its new position.
                    DownloadHelper.applyNightMode(isChecked ? "dark" : "light");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.llHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Help opens the walkthrough again on top of settings.
                    Intent intent = new Intent(SettingsActivity.this, IntroActivity.class);
                    SettingsActivity.this.startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.llRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity settingsActivity = SettingsActivity.this;
                try {
                    // Each TextHolder gets a string resource id and has its literal text cleared.
                    // The colour fields below receive resource ids, not colour values.
                    RatingDialog.Builder builder = new RatingDialog.Builder();
                    TextHolder positiveButtonText = builder.data.positiveButtonText;
                    positiveButtonText.resId = R.string.submit;
                    positiveButtonText.text = null;
                    TextHolder negativeButtonText = builder.data.negativeButtonText;
                    negativeButtonText.resId = R.string.cancel;
                    negativeButtonText.text = null;
                    TextHolder neutralButtonText = builder.data.neutralButtonText;
                    neutralButtonText.resId = R.string.later;
                    neutralButtonText.text = null;
                    // Five stars, none preselected, with 4 passed as the rating threshold.
                    builder.setNumberOfStars(5);
                    builder.setDefaultRating(0);
                    builder.setRatingThreshold(4);
                    builder.setTitle(settingsActivity.getString(R.string.submit) + " " + settingsActivity.getString(R.string.app_name));
                    TextHolder description = builder.data.descriptionText;
                    description.resId = R.string.rate_desc;
                    description.text = null;
                    RatingDialog.Builder.Data data = builder.data;
                    data.commentInputEnabled = false;
                    data.starColor = R.color.colorAccent;
                    data.noteDescriptionTextColor = R.color.text_color;
                    data.titleTextColor = R.color.text_color_black;
                    data.descriptionTextColor = R.color.text_color;
                    TextHolder hint = data.hintText;
                    hint.resId = R.string.rate_comment_hint;
                    hint.text = null;
                    RatingDialog.Builder.Data data2 = builder.data;
                    data2.hintTextColor = R.color.text_color_light;
                    data2.commentTextColor = R.color.gnt_gray;
                    data2.commentBackgroundColor = R.color.gray_light;
                    data2.dialogBackgroundColor = R.color.white;
                    data2.windowAnimation = R.style.MyDialogSlideHorizontalAnimation;
                    Boolean bool = Boolean.FALSE;
                    data2.canceledOnTouchOutside = bool;
                    data2.cancelable = bool;
                    // create is given this activity, which also implements RatingDialogListener;
                    // any exception while building or showing the dialog is printed.
                    builder.create(settingsActivity).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.llFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity settingsActivity = SettingsActivity.this;
                // An empty string makes sendFeedbackEmail insert its default prompt.
                settingsActivity.sendFeedbackEmail("");
            }
        });
        findViewById(R.id.llPrivayPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, PolicyActivity.class));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow acts as Back and consumes the event; other items go to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
