/*
 * Shows the terms from Remote Config at first launch and records their acceptance. onCreate sets
 * up the toolbar, puts the terms into a WebView, and wires the accept button.
 */
package com.midanix.videodownloaderfortiktok.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

import app.download.PrefsManager;
import base.BaseActivity;

/**
 * Shows the terms of use (Remote Config key "term_of_use") before the app is first used.
 * Accepting stores "AcceptedTerms", which SplashActivity reads, and opens MainActivity.
 */
public class AcceptTermActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_accept_term);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.accept_terms_title);
        String terms = MyApplication.remoteConfig.getString("term_of_use");
        WebView webView = findViewById(R.id.termsWebView);
        if (terms.startsWith("http://") || terms.startsWith("https://")) {
            webView.loadUrl(terms);
        } else {
            webView.loadDataWithBaseURL(null, terms, "text/html", "utf-8", null);
        }
        findViewById(R.id.acceptTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before MainActivity starts; apply() saves it in the
                // background.
                PrefsManager.getInstance(AcceptTermActivity.this).prefs.edit().putBoolean("AcceptedTerms", true).apply();
                startActivity(new Intent(AcceptTermActivity.this, MainActivity.class));
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // terms.
                finish();
            }
        });
    }
}
