/*
 * Each name maps to an int field id that bindings compare against the id passed with a
 * property-change notification. Most are literals, while several take a constant from
 * app.res.AttrIds, so their number is whatever that constant holds. _all, 0, stands for a change
 * to every property. Two names with the same number cannot be told apart by a binding, so a change
 * to one also refreshes views bound to the other.
 */
package app;

/**
 * Data-binding field ids: _all is 0, and each name has the same value in every BR class, except
 * a name set to another holder's name: it is the id its bindings listen for.
 */
public final class BR {
    public static final int _all = 0;
    public static final int description = 224;
    public static final int enabled = 228;
    public static final int expanded = app.res.AttrIds.preferVideoHeader;
    public static final int favorite = 236;
    public static final int headerVisible = 245;
    public static final int id = 262;
    public static final int imageUrl = 263;
    public static final int label = 272;
    public static final int live = 279;
    public static final int loading = app.res.AttrIds.loaded;
    public static final int messageText = 289;
    public static final int mvpdName = 296;
    public static final int pageId = app.res.AttrIds.leagueIcon;
    public static final int primaryTag = app.res.AttrIds.headerImage;
    public static final int promoTitle = 321;
    public static final int ready = app.res.AttrIds.noContentVisible;
    public static final int refreshRequested = app.res.AttrIds.enableIdleToFullscreen;
    public static final int rowItemClickHandler = app.res.AttrIds.rowItemClickListener;
    public static final int rowLayoutType = 332;
    public static final int rows = 334;
    public static final int secondaryTag = app.res.AttrIds.headerVideo;
    public static final int serialNumber = 346;
    public static final int slug = app.res.AttrIds.noContentTitle;
    public static final int sourceTag = 354;
    public static final int spoilerAlert = 355;
    public static final int subtitle = 358;
    public static final int tertiaryTag = app.res.AttrIds.title;
    public static final int thumbnail = 364;
    public static final int time = 368;
    public static final int title = 372;
    public static final int viewModel = 389;
    /**
     * item comes last, out of name order; field order has no effect.
     */
    public static final int item = 268;
}
