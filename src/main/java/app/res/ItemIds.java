/*
 * Holds two literal ints, then five font ids copied from app.R.font. Underscored resource names
 * become camel case, so boldFont reads bold_font.
 */
package app.res;

public final class ItemIds {
    public static final int ITEM_a = 2131296256;

    public static final int ITEM_b = 2131296257;

    // Font resources.
    public static final int boldFont = app.R.font.bold_font;
    public static final int headerFont = app.R.font.header_font;
    public static final int primaryFont = app.R.font.primary_font;
    public static final int secondaryFont = app.R.font.secondary_font;
    public static final int shortCodeFont = app.R.font.short_code_font;
}
