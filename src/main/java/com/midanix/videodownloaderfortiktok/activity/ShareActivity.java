package com.midanix.videodownloaderfortiktok.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import base.BaseActivity;

/**
 * Receives plain text shared from other apps. It copies the link to the clipboard, passes it to
 * MainActivity as "fromShareActivity", and always finishes without showing UI.
 */
public class ShareActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent != null && TextUtils.equals(Intent.ACTION_SEND, intent.getAction()) && TextUtils.equals("text/plain", intent.getType())) {
            String stringExtra = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (!TextUtils.isEmpty(stringExtra)) {
                try {
                    if (!stringExtra.startsWith("https://")) {
                        stringExtra = stringExtra.substring(stringExtra.indexOf("https://"));
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData newPlainText = ClipData.newPlainText("downloader_for_tiktok", stringExtra);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(newPlainText);
                    }
                    Intent intent2 = new Intent(this, MainActivity.class);
                    intent2.putExtra("fromShareActivity", stringExtra);
                    startActivity(intent2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
