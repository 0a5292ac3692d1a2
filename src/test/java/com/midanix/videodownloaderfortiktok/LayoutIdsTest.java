package com.midanix.videodownloaderfortiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.hosseiniseyro.apprating.ratingbar.TouchImageView;
import com.midanix.videodownloaderfortiktok.utils.CircleProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every layout of the app inflates, and holds each view id the code looks up in it with the type
 * the code takes it as.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutIdsTest {
    private static final Class<View> V = View.class;

    /** layout -> id, type, id, type... as the code reads them (activities, fragments, holders). */
    private static final Object[][] LOOKUPS = {
            {R.layout.activity_accept_term, R.id.toolbar, Toolbar.class, R.id.termsWebView, WebView.class,
                    R.id.termsPrivacyPolicy, V, R.id.acceptTerms, V},
            {R.layout.activity_data_management, R.id.toolbar, Toolbar.class, R.id.analyticsSwitch, SwitchCompat.class},
            {R.layout.activity_policy, R.id.toolbar, Toolbar.class, R.id.privayPolicy, V, R.id.termOfUse, V,
                    R.id.cookiesPolicy, V, R.id.dataManagement, V, R.id.clearCache, V},
            {R.layout.activity_settings, R.id.toolbar, Toolbar.class, R.id.swSwitch, SwitchCompat.class,
                    R.id.llHelp, V, R.id.llRate, V, R.id.llFeedback, V, R.id.llPrivayPolicy, V},
            {R.layout.activity_splash, R.id.splash_progress, V},
            {R.layout.dialog_exit, R.id.exit_native_ad, TemplateView.class, R.id.exit_button, V, R.id.exit_cancel_button, V},
            {R.layout.dialog_policy, R.id.policyWebView, WebView.class, R.id.policyUnavailable, V, R.id.policyClose, V},
            {R.layout.m_activity_main, R.id.toolbar, Toolbar.class, R.id.rateApp, ImageView.class,
                    R.id.openTikTok, ImageView.class, R.id.viewpager, ViewPager2.class, R.id.tabs, TabLayout.class,
                    R.id.ad_view_container, FrameLayout.class},
            {R.layout.m_activity_video_player_new, R.id.imageView, ImageView.class, R.id.player_view, PlayerView.class,
                    R.id.exo_fullscreen_icon, ImageView.class, R.id.my_template, TemplateView.class,
                    R.id.llRectAds, LinearLayout.class, R.id.closeAds, ImageView.class, R.id.adViews, LinearLayout.class,
                    R.id.ad_view_container, FrameLayout.class},
            {R.layout.m_card_view, R.id.file_name_text, TextView.class, R.id.file_desc_text, TextView.class,
                    R.id.file_length_text, TextView.class, R.id.file_date_added_text, TextView.class,
                    R.id.imageView, ImageView.class, R.id.card_view, V, R.id.image_download_type, ImageView.class,
                    R.id.imageViewMore, ImageView.class, R.id.rlImageView, RelativeLayout.class,
                    R.id.file_duration, TextView.class, R.id.imageViewProfile, ImageView.class},
            {R.layout.m_download_item_view, R.id.titleTextView, TextView.class, R.id.status_TextView, TextView.class,
                    R.id.progressBar, ProgressBar.class, R.id.actionButton, ImageView.class,
                    R.id.image_download_type, ImageView.class, R.id.imageViewMore, ImageView.class,
                    R.id.imageView, ImageView.class, R.id.remaining_TextView, TextView.class,
                    R.id.downloadSpeedTextView, TextView.class},
            {R.layout.m_exo_controls, R.id.exo_fullscreen_icon, ImageView.class},
            {R.layout.m_full_screen_show_activity, R.id.fullViewImage, TouchImageView.class,
                    R.id.fullViewImageGif, ImageView.class, R.id.close, ImageView.class, R.id.share, ImageView.class,
                    R.id.visit_site, ImageView.class, R.id.copy_all, ImageView.class, R.id.more, ImageView.class,
                    R.id.copy_tags, ImageView.class, R.id.rlDownloadingProgress, RelativeLayout.class,
                    R.id.pb, CircleProgressBar.class, R.id.actionButton, ImageView.class,
                    R.id.floating_action_button, FloatingActionButton.class, R.id.appBar, AppBarLayout.class,
                    R.id.ad_view_container, FrameLayout.class},
            {R.layout.m_label_view, R.id.textLabel, TextView.class},
            {R.layout.m_native_ads_small_view_item, R.id.my_template, TemplateView.class},
            {R.layout.m_quality_bottom_sheet, R.id.imageView, ImageView.class, R.id.header, RelativeLayout.class,
                    R.id.progressBar, ProgressBar.class, R.id.file_duration, TextView.class,
                    R.id.file_name_text, TextView.class, R.id.desc, TextView.class, R.id.rlImageView, RelativeLayout.class,
                    R.id.llCancel, RelativeLayout.class, R.id.llZeroHD, RelativeLayout.class,
                    R.id.llFirstHD, RelativeLayout.class, R.id.llMedium, RelativeLayout.class,
                    R.id.llAudio, RelativeLayout.class, R.id.llWatch, RelativeLayout.class, R.id.size0, TextView.class,
                    R.id.size1, TextView.class, R.id.size2, TextView.class, R.id.sizeAudio, TextView.class},
            {R.layout.m_urldownload, R.id.download, Button.class, R.id.switchStartService, SwitchCompat.class,
                    R.id.paste, Button.class, R.id.editText, EditText.class, R.id.my_template, TemplateView.class},
            {R.layout.m_view_files, R.id.recyclerView, RecyclerView.class, R.id.ll_no_items, LinearLayout.class},
    };

    @Test
    public void everyLayoutHoldsTheViewsTheCodeLooksUp() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Map<String, Object[]> byName = new LinkedHashMap<>();
        for (Object[] lookup : LOOKUPS) {
            byName.put(context.getResources().getResourceEntryName((Integer) lookup[0]) + ".xml", lookup);
        }
        // The table covers every layout file the app has.
        assertEquals(new TreeSet<>(java.util.Arrays.asList(new File("src/main/res/layout").list())),
                new TreeSet<>(byName.keySet()));

        for (Map.Entry<String, Object[]> entry : byName.entrySet()) {
            Object[] lookup = entry.getValue();
            View root = LayoutInflater.from(context).inflate((Integer) lookup[0], new FrameLayout(context), false);
            for (int i = 1; i < lookup.length; i += 2) {
                String where = entry.getKey() + " @id/" + context.getResources().getResourceEntryName((Integer) lookup[i]);
                View view = root.findViewById((Integer) lookup[i]);
                assertNotNull(where, view);
                assertTrue(where + " is " + view.getClass().getName(), ((Class<?>) lookup[i + 1]).isInstance(view));
            }
        }
    }
}
