/*
 * Receives a loaded native ad and inserts it into the files fragment's adapter at the fixed
 * position given at construction. If the current activity is already destroyed, or checking that
 * throws, the ad is destroyed instead of shown.
 */
package app.downloader.ui;

import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.app.MyApplication;

public class NativeAdShowListener implements NativeAd.OnNativeAdLoadedListener{
   public final int position;
   public final FilesFragment fragment;

    public NativeAdShowListener(FilesFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // Show the ad.
        try {
            if(MyApplication.currentActivity.isDestroyed()){
                nativeAd.destroy();
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            nativeAd.destroy();
            return;
        }
        fragment.adapter.insertNativeAd(nativeAd,position ) ;
    }
}
