/*
 * Gives each navigation page exactly two drawable ids, named PAGE_DEFAULT and PAGE_SELECTED. A new
 * page needs both constants so the pair stays complete. The values are resource ids, not images,
 * and must be resolved before drawing.
 */
package app.image2;

/**
 * Left-navigation icons of each page, unselected (DEFAULT) and selected.
 */
public final class NavPageResources {
    public static final int HOME_DEFAULT = app.R.drawable.nav_home_default;
    public static final int HOME_SELECTED = app.R.drawable.nav_home_selected;
    public static final int LEAGUES_DEFAULT = app.R.drawable.nav_leagues_default;
    public static final int LEAGUES_SELECTED = app.R.drawable.nav_leagues_selected;
    public static final int SETTINGS_DEFAULT = app.R.drawable.nav_settings_default;
    public static final int SETTINGS_SELECTED = app.R.drawable.nav_settings_selected;
    public static final int SHOWS_DEFAULT = app.R.drawable.nav_shows_default;
    public static final int SHOWS_SELECTED = app.R.drawable.nav_shows_selected;
}
