/*
 * Receives the broadcast from the Clipboard service's notification stop action. For "stop" it
 * tries to load an interstitial ad, stops the Clipboard service and records through
 * UrlDownloadFragment that the service is off. Every broadcast it receives then asks the system to
 * close open system dialogs.
 */
package com.midanix.videodownloaderfortiktok.receiver;

import ads.InterstitialLoadCallback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.downloader.ui.UrlDownloadFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.midanix.videodownloaderfortiktok.R;
import com.midanix.videodownloaderfortiktok.app.MyApplication;
import com.midanix.videodownloaderfortiktok.services.Clipboard;

public class ActionReceiver extends BroadcastReceiver {
    public InterstitialAd interstitialAd;



    @Override
    public void onReceive(Context context, Intent intent) {

        String action_name = intent.getStringExtra("action");
        // The intent must carry an "action" string extra; without one, action_name is null and
        // equals throws.
        if (action_name.equals("stop")) {


            try {
                AdRequest adRequest = new AdRequest.Builder().build();
                // currentActivity may still be null, and any exception here is caught, so the
                // service is stopped either way.
                InterstitialAd.load(MyApplication.currentActivity,context.getResources().getString(R.string.interstitial_full_screen), adRequest,
                        new InterstitialLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            context.stopService(new Intent(context, Clipboard.class));

            UrlDownloadFragment.saveServiceState(context,false);
        }else if (action_name.equals("action2")){

        }
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);
    }

}
