package drawer;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer toggle (three bars, an arrow while open).
 */
public class DrawerBuilderToggle extends ActionBarDrawerToggle {

    public final NavDrawerBuilder builder;

    public DrawerBuilderToggle(NavDrawerBuilder builder, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                               int openDescriptionRes, int closeDescriptionRes) {
        super(activity, drawerLayout, toolbar, openDescriptionRes, closeDescriptionRes);
        this.builder = builder;
    }

    /**
     * The bars turn into the arrow while sliding only when the builder asks for it.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, builder.animateActionBarDrawerToggle ? slideOffset : 0F);
    }
}
