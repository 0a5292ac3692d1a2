/*
 * Feeds a two-page ViewPager2 and keeps a reference to the most recently created list fragment.
 */
package com.midanix.videodownloaderfortiktok.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.downloader.ui.FilesFragment;
import app.downloader.ui.UrlDownloadFragment;

public class PagerAdapter extends FragmentStateAdapter {
    public FilesFragment tabs;

    public PagerAdapter(FragmentActivity fm) {

        super(fm);


    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /** Page 0 is the link page, page 1 the list page, which is kept in tabs. */
    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new UrlDownloadFragment();
        }
        // tabs stays null until page 1 is first created, and it is replaced whenever the pager
        // creates that page again.
        tabs = new FilesFragment();
        return tabs;
    }
}
