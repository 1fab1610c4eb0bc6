/*
 * Aliases the generated R entries used to read the Flag view's mode attribute.
 */
package app.res;

/**
 * Attributes of the Flag view.
 */
public final class StyleableIds {
    public static final int[] Flag = app.R.styleable.Flag;
    public static final int Flag_mode = app.R.styleable.Flag_mode;
}
