package com.lanmezo.universal.internal.view;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The system bars (status bar, navigation bar) that the call views keep clear of: which of them
 * the screen draws under, and their heights.
 */
public class SystemBarConfig {
    public final boolean translucentStatusBar;
    public final boolean translucentNavigationBar;
    public final int statusBarHeight;
    public final int navigationBarHeight;

    public SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean translucentNavigationBar) {
        this.translucentStatusBar = translucentStatusBar;
        this.translucentNavigationBar = translucentNavigationBar;
        final Resources resources = activity.getResources();
        this.statusBarHeight = translucentStatusBar ? dimension(resources, "status_bar_height") : 0;
        this.navigationBarHeight = translucentNavigationBar ? dimension(resources, "navigation_bar_height") : 0;
    }

    private static int dimension(Resources resources, String name) {
        final int id = resources.getIdentifier(name, "dimen", "android");
        return id != 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
