/*
 * Gives short names to the app's generated dimension and integer resource ids, so view code can
 * refer to sizes without app.R. Each constant is an id, not a size; resolving it through Resources
 * applies the current screen density and configuration. A few names are aliases equal to another
 * entry, so they cannot serve as separate cases in a switch.
 */
package app.res;

/**
 * Dimension resource ids. The countdown durations (fade-in, scale delay and duration) are integer
 * resources in milliseconds; the other names are dimensions.
 */
public final class DimenIds {
    /**
     * Resolve with getDimensionPixelSize for view sizes: it rounds, so 12.5px becomes 13, while
     * getDimensionPixelOffset truncates to 12.
     */
    public static final int authNetworkLogoHeight = app.R.dimen.authNetworkLogoHeight;
    public static final int authNetworkLogoWidth = app.R.dimen.authNetworkLogoWidth;
    /**
     * getDimension returns pixels, so pass the result to TextView.setTextSize with
     * TypedValue.COMPLEX_UNIT_PX; the one-argument setTextSize reads its value as sp and would
     * scale it twice.
     */
    public static final int authOverlayTitleSize = app.R.dimen.authOverlayTitleSize;
    public static final int authOverlayTitleSizeFourAcross = app.R.dimen.authOverlayTitleSizeFourAcross;
    /**
     * A dimension, unlike the fade-in entry below it.
     */
    public static final int countdown_count_shift = app.R.dimen.countdown_count_shift;
    /**
     * Read it with Resources.getInteger; getDimension on this id throws
     * Resources.NotFoundException.
     */
    public static final int countdown_fade_in = app.R.integer.countdown_fade_in;
    public static final int countdown_label_slide = app.R.dimen.countdown_label_slide;
    /**
     * Also integer resources, so getInteger applies to both.
     */
    public static final int countdown_scale_delay = app.R.integer.countdown_scale_delay;
    public static final int countdown_scale_duration = app.R.integer.countdown_scale_duration;
    public static final int countdown_wrapper_shift = app.R.dimen.countdown_wrapper_shift;
    public static final int defaultLogoEdgesSpacing = app.R.dimen.defaultLogoEdgesSpacing;
    /**
     * Width and height entries come in pairs per layout variant; each is its own resource, so
     * resizing a tile means editing both.
     */
    public static final int fiveAcrossCompactHeight = app.R.dimen.fiveAcrossCompactHeight;
    public static final int fiveAcrossCompactWidth = app.R.dimen.fiveAcrossCompactWidth;
    public static final int fiveAcrossDefaultHeight = app.R.dimen.fiveAcrossDefaultHeight;
    public static final int fiveAcrossDefaultWidth = app.R.dimen.fiveAcrossDefaultWidth;
    public static final int fiveAcrossHighlightHeight = app.R.dimen.fiveAcrossHighlightHeight;
    public static final int fiveAcrossHighlightWidth = app.R.dimen.fiveAcrossHighlightWidth;
    public static final int flagPaddingHorizontal = app.R.dimen.flagPaddingHorizontal;
    public static final int flagPaddingVertical = app.R.dimen.flagPaddingVertical;
    /**
     * Same text-size rule as authOverlayTitleSize: pass the pixels with COMPLEX_UNIT_PX.
     */
    public static final int flagTextSize = app.R.dimen.flagTextSize;
    /**
     * Four-across entries follow the same width and height pairing as five-across.
     */
    public static final int fourAcrossCompactHeight = app.R.dimen.fourAcrossCompactHeight;
    public static final int fourAcrossCompactWidth = app.R.dimen.fourAcrossCompactWidth;
    public static final int fourAcrossDefaultHeight = app.R.dimen.fourAcrossDefaultHeight;
    public static final int fourAcrossDefaultWidth = app.R.dimen.fourAcrossDefaultWidth;
    public static final int fourAcrossHighlightCompactHeight = app.R.dimen.fourAcrossHighlightCompactHeight;
    public static final int fourAcrossHighlightCompactWidth = app.R.dimen.fourAcrossHighlightCompactWidth;
    public static final int fourAcrossHighlightDefaultHeight = app.R.dimen.fourAcrossHighlightDefaultHeight;
    public static final int fourAcrossHighlightDefaultWidth = app.R.dimen.fourAcrossHighlightDefaultWidth;
    public static final int fourAcrossHighlightHeight = app.R.dimen.fourAcrossHighlightHeight;
    /**
     * HighlightHighlight is the name as declared; it points to its own resource, separate from
     * fourAcrossHighlightHeight.
     */
    public static final int fourAcrossHighlightHighlightHeight = app.R.dimen.fourAcrossHighlightHighlightHeight;
    public static final int fourAcrossHighlightHighlightWidth = app.R.dimen.fourAcrossHighlightHighlightWidth;
    public static final int fourAcrossHighlightWidth = app.R.dimen.fourAcrossHighlightWidth;
    /**
     * getDimension gives a density-scaled float, e.g. 10dp on a 2.0-density screen resolves to
     * 20.0.
     */
    public static final int frameHeight = app.R.dimen.frameHeight;
    public static final int gridItemSpacing = app.R.dimen.gridItemSpacing;
    public static final int gridPaddingBottom = app.R.dimen.gridPaddingBottom;
    public static final int gridPaddingLeft = app.R.dimen.gridPaddingLeft;
    public static final int gridPaddingRight = app.R.dimen.gridPaddingRight;
    public static final int gridPaddingTop = app.R.dimen.gridPaddingTop;
    public static final int gridVerticalSpacing = app.R.dimen.gridVerticalSpacing;
    public static final int header_image_size = app.R.dimen.header_image_size;
    /**
     * Alias: the same id as header_image_size, so the two always compare equal.
     */
    public static final int headerImageSize = app.R.dimen.header_image_size;
    public static final int image_height = app.R.dimen.image_height;
    public static final int image_width = app.R.dimen.image_width;
    public static final int leadingIconSize = app.R.dimen.leadingIconSize;
    public static final int leagueIconSize = app.R.dimen.leagueIconSize;
    public static final int leagueLogoSize = app.R.dimen.leagueLogoSize;
    public static final int leaguesRowsVerticalSpacing = app.R.dimen.leaguesRowsVerticalSpacing;
    public static final int oneAcrossCompactHeight = app.R.dimen.oneAcrossCompactHeight;
    public static final int oneAcrossCompactWidth = app.R.dimen.oneAcrossCompactWidth;
    public static final int oneAcrossDefaultHeight = app.R.dimen.oneAcrossDefaultHeight;
    public static final int oneAcrossDefaultWidth = app.R.dimen.oneAcrossDefaultWidth;
    public static final int oneAcrossHighlightHeight = app.R.dimen.oneAcrossHighlightHeight;
    public static final int oneAcrossHighlightWidth = app.R.dimen.oneAcrossHighlightWidth;
    public static final int pageIndicatorMargin = app.R.dimen.pageIndicatorMargin;
    /**
     * Shares its id with rowVerticalSpacing further down.
     */
    public static final int row_vertical_spacing = app.R.dimen.row_vertical_spacing;
    public static final int rowHeaderPaddingStart = app.R.dimen.rowHeaderPaddingStart;
    public static final int rowPaddingStart = app.R.dimen.rowPaddingStart;
    /**
     * Alias of row_vertical_spacing; a Java switch listing both as cases would not compile.
     */
    public static final int rowVerticalSpacing = app.R.dimen.row_vertical_spacing;
    /**
     * A dimension; IntegerIds holds a separate integer resource named rowsWindowAlignmentOffset,
     * one letter apart.
     */
    public static final int rowWindowAlignmentOffset = app.R.dimen.rowWindowAlignmentOffset;
    public static final int settingsRowsVerticalSpacing = app.R.dimen.settingsRowsVerticalSpacing;
    public static final int singleCardWidth = app.R.dimen.singleCardWidth;
    public static final int staticCircleTagLogoSize = app.R.dimen.staticCircleTagLogoSize;
    /**
     * Three-across sizes here exist only as Highlight-prefixed pairs, plus a logo spacing; there
     * is no plain default or compact pair.
     */
    public static final int threeAcrossHighlightCompactHeight = app.R.dimen.threeAcrossHighlightCompactHeight;
    public static final int threeAcrossHighlightCompactWidth = app.R.dimen.threeAcrossHighlightCompactWidth;
    public static final int threeAcrossHighlightDefaultHeight = app.R.dimen.threeAcrossHighlightDefaultHeight;
    public static final int threeAcrossHighlightDefaultWidth = app.R.dimen.threeAcrossHighlightDefaultWidth;
    public static final int threeAcrossHighlightHighlightHeight = app.R.dimen.threeAcrossHighlightHighlightHeight;
    public static final int threeAcrossHighlightHighlightWidth = app.R.dimen.threeAcrossHighlightHighlightWidth;
    /**
     * Separate resource from defaultLogoEdgesSpacing, so changing one leaves the other as it was.
     */
    public static final int threeAcrossLogoEdgesSpacing = app.R.dimen.threeAcrossLogoEdgesSpacing;
    /**
     * Resolved per configuration, so a qualified resource folder can give the player a different
     * size.
     */
    public static final int videoPlayerHeight = app.R.dimen.videoPlayerHeight;
    public static final int videoPlayerWidth = app.R.dimen.videoPlayerWidth;
}
