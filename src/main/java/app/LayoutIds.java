/*
 * Maps four short names onto R.layout ids whose layout names differ, e.g. icon is
 * scores_video_item and item_detail is promo_video_item.
 */
package app;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    public static final int header = app.R.layout.row_shelf_header;
    public static final int icon = app.R.layout.scores_video_item;
    public static final int item_detail = app.R.layout.promo_video_item;
    public static final int web_page = app.R.layout.web_page;
}
