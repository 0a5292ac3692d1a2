package app.downloader.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Failed native ad loads on the link page are ignored; the ad slot stays hidden.
 */
public class UrlAdListener extends AdListener {
    public UrlAdListener(UrlDownloadFragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
