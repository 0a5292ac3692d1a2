package app.downloader.ui;

import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.midanix.videodownloaderfortiktok.R;

/**
 * Shows a loaded native ad in the link page's ad slot. The ad is destroyed instead when the page
 * is no longer attached to an activity.
 */
public class UrlNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final UrlDownloadFragment fragment;

    public UrlNativeAdListener(UrlDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.rootView == null) {
            nativeAd.destroy();
            return;
        }
        TemplateView template = fragment.rootView.findViewById(R.id.my_template);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }
}
