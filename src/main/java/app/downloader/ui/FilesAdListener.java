/*
 * Google Mobile Ads listener for the files screen that keeps no fragment reference and ignores
 * load failures.
 */
package app.downloader.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class FilesAdListener extends AdListener {
    public FilesAdListener(FilesFragment filesFragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
