/*
 * Gathers generated style resource ids under short names, mixing themes with text appearances used
 * for spans; each field just copies one R.style value.
 */
package app.res;

/**
 * Style resource ids: text appearances for spans and dialog themes.
 */
public final class TextAppearanceResources {
    /**
     * Fields whose R.style name ends in Theme are themes and those ending in TextAppearance style
     * text, all kept in one alphabetical list.
     */
    public static final int authDialog = app.R.style.AuthDialogTheme;
    public static final int boldTextAppearance = app.R.style.BoldTextAppearance;
    public static final int deeplinkDialog = app.R.style.DeeplinkDialogTheme;
    public static final int dialogTheme = app.R.style.DialogTheme;
    public static final int gameDetail = app.R.style.GameDetailTextAppearance;
    public static final int leagueName = app.R.style.LeagueNameTextAppearance;
    public static final int liveLineOneLeague = app.R.style.LiveLineOneLeagueTextAppearance;
    public static final int shortCodeHighlight = app.R.style.ShortCodeHighlightTextAppearance;
    public static final int teamName = app.R.style.TeamNameTextAppearance;
    public static final int versus = app.R.style.VersusTextAppearance;
    public static final int watchTimeoutTheme = app.R.style.WatchTimeoutTheme;
}
