/*
 * Shows the legal and privacy screen. Three rows open PolicyDialogFragment with a key, either
 * "policy", "term_of_use" or "cookie_policy_link", which is passed both as its argument and as the
 * fragment tag. Another row opens DataManagementActivity, and the last one clears WebView cookies
 * and web storage and confirms with a toast. The toolbar's up arrow is handled in
 * onOptionsItemSelected by going back.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.midanix.videodownloaderfortiktok.R;

import base.BaseActivity;
import dialog.PolicyDialogFragment;

public class PolicyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar setup sits in a try, so any failure, such as a missing navigation icon, is only
        // printed and the rows below are still wired.
        try {
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setDisplayShowHomeEnabled(true);
                toolbar.setTitleTextColor(getResources().getColor(R.color.text_color_black));
                // The navigation icon is tinted with the same black as the title so the up arrow
                // matches it.
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.text_color_black), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.privayPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Exceptions from show, such as a commit after the activity state was saved,
                    // are printed and the tap does nothing.
                    PolicyDialogFragment.newInstance("policy").show(PolicyActivity.this.getSupportFragmentManager(), "policy");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.termOfUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PolicyDialogFragment.newInstance("term_of_use").show(PolicyActivity.this.getSupportFragmentManager(), "term_of_use");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.cookiesPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PolicyDialogFragment.newInstance("cookie_policy_link").show(PolicyActivity.this.getSupportFragmentManager(), "cookie_policy_link");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        findViewById(R.id.dataManagement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PolicyActivity.this.startActivity(new Intent(PolicyActivity.this, DataManagementActivity.class));
            }
        });
        findViewById(R.id.clearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cookies stay enabled after the wipe. Both removals get null callbacks, so they
                // run without reporting completion, and flush then persists the cookie store.
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().removeSessionCookies(null);
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                // Web Storage data for all origins is deleted as well. The toast appears right
                // away, without waiting for the asynchronous removals to finish.
                WebStorage.getInstance().deleteAllData();
                PolicyActivity policyActivity = PolicyActivity.this;
                Toast.makeText(policyActivity, policyActivity.getString(R.string.cleared), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the up arrow enabled in onCreate; it acts as Back and consumes the
        // event.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
