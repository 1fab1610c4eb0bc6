package res;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    public static final int carouselPageIndicator = app.R.layout.carousel_page_indicator;
    public static final int sport_tag_browse_layout = app.R.layout.sport_tag_browse_layout;
    public static final int sport_tag_page_layout = app.R.layout.sport_tag_page_layout;
}
