package drawer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import com.mikepenz.materialdrawer.view.BezelImageView;
import com.mikepenz.materialize.holder.StringHolder;

import java.util.ArrayList;
import java.util.List;

import draweritems.BaseDrawerItem;
import drawertypes.DrawerItem;
import drawertypes.Profile;
import holders.DrawerColor;
import holders.DrawerImage;
import imageutils.ImageApplier;

/**
 * The settings, views and profiles of the drawer header (materialdrawer's header layout) while it
 * is built and after. The current profile shows its image and name; the three small slots show the
 * next profiles when profileImagesVisible. A tap on the header swaps the drawer's rows for the list
 * of profiles and back, unless there is a single profile and selectionListEnabledForSingleProfile
 * is off.
 */
public class ProfileHeaderBuilder {

    public Activity activity;
    public NavDrawer drawer;
    public DrawerImage headerBackground;
    public boolean selectionListEnabledForSingleProfile = true;
    public boolean profileImagesVisible = true;
    public boolean compactStyle;
    public boolean dividerBelowHeader = true;
    public boolean paddingBelowHeader = true;
    public DrawerColor textColor;
    public List<Profile> profiles;
    public Profile currentProfile;
    public Profile profileFirst;
    public Profile profileSecond;
    public Profile profileThird;
    public View containerView;
    public View headerView;
    public Guideline statusBarGuideline;
    /**
     * The drawable shown over the header while a tap on it opens the profile list.
     */
    public int textSectionBackgroundResource;
    public ImageView switcherArrowView;
    public BezelImageView currentProfileView;
    public TextView currentProfileName;
    public TextView currentProfileEmail;
    public BezelImageView profileFirstView;
    public BezelImageView profileSecondView;
    public BezelImageView profileThirdView;
    /**
     * The drawer's rows while the profile list stands in their place, else null.
     */
    private List<DrawerItem> drawerRows;

    /**
     * On: a tap on the header toggles the profile list. Off: the header does nothing.
     */
    public void handleSelectionView(Profile profile, boolean on) {
        if (on) {
            headerView.setForeground(textSectionBackgroundResource != 0
                    ? ContextCompat.getDrawable(headerView.getContext(), textSectionBackgroundResource) : null);
            headerView.setOnClickListener(view -> toggleSelectionList(view.getContext()));
        } else {
            headerView.setForeground(null);
            headerView.setOnClickListener(null);
            headerView.setClickable(false);
        }
    }

    /**
     * Shows the profiles in their slots. The profiles have no second line, so the e-mail line stays
     * hidden.
     */
    public void buildProfiles() {
        currentProfileEmail.setVisibility(View.GONE);
        currentProfileName.setText("");
        switcherArrowView.setVisibility(View.GONE);
        BezelImageView[] smallViews = {profileFirstView, profileSecondView, profileThirdView};
        Profile[] smallProfiles = {profileFirst, profileSecond, profileThird};
        for (int slot = 0; slot < smallViews.length; slot++) {
            smallViews[slot].setVisibility(profileImagesVisible && smallProfiles[slot] != null
                    && ImageApplier.applyTo(smallProfiles[slot].getIcon(), smallViews[slot], "PROFILE_DRAWER_ITEM")
                    ? View.VISIBLE : View.GONE);
        }
        if (currentProfile != null) {
            currentProfileView.setVisibility(ImageApplier.applyTo(currentProfile.getIcon(), currentProfileView, "PROFILE")
                    ? View.VISIBLE : View.INVISIBLE);
            StringHolder.applyTo(currentProfile.getName(), currentProfileName);
            switcherArrowView.setVisibility(View.VISIBLE);
            handleSelectionView(currentProfile, true);
        } else {
            currentProfileView.setVisibility(View.INVISIBLE);
            handleSelectionView(null, false);
        }
        if (!selectionListEnabledForSingleProfile && profileFirst == null && (profiles == null || profiles.size() <= 1)) {
            switcherArrowView.setVisibility(View.GONE);
            handleSelectionView(null, false);
        }
    }

    /**
     * Swaps the drawer's rows for the profile rows, or back; the arrow points up while the profiles
     * show. Picking a profile makes it the current one and brings the rows back.
     */
    public void toggleSelectionList(Context context) {
        if (drawer == null) {
            return;
        }
        if (drawerRows == null) {
            drawerRows = new ArrayList<>(drawer.builder.itemAdapter.getAdapterItems());
            List<DrawerItem> profileRows = new ArrayList<>();
            for (Profile profile : profiles) {
                if (profile instanceof BaseDrawerItem) {
                    ((BaseDrawerItem) profile).onDrawerItemClickListener = (view, position, drawerItem) -> {
                        currentProfile = (Profile) drawerItem;
                        buildProfiles();
                        toggleSelectionList(view.getContext());
                        return true;
                    };
                    profileRows.add((DrawerItem) profile);
                }
            }
            drawer.builder.itemAdapter.setNewList(profileRows);
            switcherArrowView.setRotation(180F);
        } else {
            drawer.builder.itemAdapter.setNewList(drawerRows);
            drawerRows = null;
            switcherArrowView.setRotation(0F);
        }
    }
}
