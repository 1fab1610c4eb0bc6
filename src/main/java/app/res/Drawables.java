/*
 * Gives camelCase names to drawable resource ids, each pointing at the snake_case resource of the
 * same words; only the toggle pair keeps the resource spelling. The values are ids for
 * setImageResource or ContextCompat.getDrawable.
 */
package app.res;

/**
 * Drawable resource ids.
 */
public final class Drawables {
    public static final int defaultThumbnail = app.R.drawable.default_thumbnail;
    /**
     * Drawables loaded from one id share constant state, so call mutate() before tinting or
     * changing alpha on one instance, or every user of that id changes too.
     */
    public static final int flagDefaultBackground = app.R.drawable.flag_default_background;
    public static final int flagHotBackground = app.R.drawable.flag_hot_background;
    public static final int flagLiveBackground = app.R.drawable.flag_live_background;
    public static final int flagWinBackground = app.R.drawable.flag_win_background;
    public static final int highlightCellBackground = app.R.drawable.highlight_cell_background;
    public static final int pageIndicator = app.R.drawable.page_indicator;
    public static final int pause = app.R.drawable.pause;
    public static final int placeholderIcon = app.R.drawable.placeholder_icon;
    public static final int play = app.R.drawable.play;
    public static final int singleButtonBackground = app.R.drawable.single_button_background;
    public static final int staticCircleTagFocusedPlaceholder = app.R.drawable.static_circle_tag_focused_placeholder;
    public static final int staticCircleTagPlaceholder = app.R.drawable.static_circle_tag_placeholder;
    public static final int toggle_off = app.R.drawable.toggle_off;
    public static final int toggle_on = app.R.drawable.toggle_on;
}
