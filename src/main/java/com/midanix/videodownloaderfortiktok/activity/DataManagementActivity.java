/*
 * Static information screen: onCreate shows its layout with a toolbar title and an Up arrow, and
 * that arrow closes the screen.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.midanix.videodownloaderfortiktok.R;

import base.BaseActivity;

/**
 * Says what data the app keeps; opened from the Policy screen.
 */
public class DataManagementActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_data_management);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.label_data_management);
        // The Up arrow is enabled only when an action bar exists, which avoids a null dereference.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow reports android.R.id.home; it is handled as Back and marked consumed. Other
        // items go to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
