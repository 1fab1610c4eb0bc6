/*
 * Holds four literal ints plus flagText and singleButtonText, which take their values from the
 * app.R.color fields of the same names.
 */
package app.res;

public final class ColorIds {
    public static final int COLOR_a = 2131099883;

    public static final int COLOR_b = 2131099884;

    public static final int COLOR_c = 2131100600;

    public static final int COLOR_d = 2131100614;

    // Colour resources.
    public static final int flagText = app.R.color.flagText;
    public static final int singleButtonText = app.R.color.singleButtonText;
}
