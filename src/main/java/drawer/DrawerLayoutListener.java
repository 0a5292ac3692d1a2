/*
 * Hides the soft keyboard whenever the drawer finishes opening, using the window token of the
 * builder's drawer layout, so the builder's drawerLayout must be set before the drawer can open.
 */
package drawer;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Listens to a drawer that has no toolbar toggle: an opened drawer hides the keyboard.
 */
public class DrawerLayoutListener extends DrawerLayout.SimpleDrawerListener {

    public final NavDrawerBuilder builder;

    public DrawerLayoutListener(NavDrawerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        InputMethodManager inputMethodManager = (InputMethodManager) drawerView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then nothing is hidden.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(builder.drawerLayout.getWindowToken(), 0);
        }
    }
}
