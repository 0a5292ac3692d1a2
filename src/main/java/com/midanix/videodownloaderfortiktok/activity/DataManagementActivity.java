package com.midanix.videodownloaderfortiktok.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.midanix.videodownloaderfortiktok.R;

import app.download.PrefsManager;
import base.BaseActivity;

/**
 * Says what data the app keeps and lets the user switch usage statistics (analytics collection)
 * on or off. The choice is stored as "analyticsCollection" and handed to analytics.
 */
public class DataManagementActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_data_management);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.label_data_management);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SwitchCompat analyticsSwitch = findViewById(R.id.analyticsSwitch);
        analyticsSwitch.setChecked(PrefsManager.getInstance(this).prefs.getBoolean("analyticsCollection", true));
        analyticsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefsManager.getInstance(DataManagementActivity.this).prefs.edit().putBoolean("analyticsCollection", isChecked).apply();
                FirebaseAnalytics.getInstance(DataManagementActivity.this).setAnalyticsCollectionEnabled(isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
