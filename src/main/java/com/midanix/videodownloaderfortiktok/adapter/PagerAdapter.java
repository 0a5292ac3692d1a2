package com.midanix.videodownloaderfortiktok.adapter;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.downloader.ui.FilesFragment;

public class PagerAdapter extends FragmentStateAdapter {
    public FilesFragment tabs;

    public PagerAdapter(androidx.fragment.app.m_2 fm) {

        super(fm);


    }

    @Override
    public int c() {
        return 2;
    }
}
