/*
 * Holds string resource ids for the legal and contact actions; legalUrl is a string id too and
 * must be resolved before use.
 */
package app.image2;

/**
 * Bundled titles and URL of the settings actions, used when the catalog gives none.
 */
public final class SignInActionItemInfo {
    public static final int legalTitle = app.R.string.legalTitle;
    public static final int legalUrl = app.R.string.legalUrl;
    public static final int contactTitle = app.R.string.contactTitle;
}
