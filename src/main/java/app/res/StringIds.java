/*
 * Holds four literal ints, plus fadeStartDelay and transitionDuration, whose values come from
 * app.R.integer rather than any string resource.
 */
package app.res;

public final class StringIds {
    public static final int STRING_a = 2131492869;

    public static final int STRING_b = 2131492912;

    public static final int STRING_c = 2131492913;

    public static final int STRING_d = 2131492976;

    // Integer resources (durations in milliseconds), read with getInteger.
    public static final int fadeStartDelay = app.R.integer.fadeStartDelay;
    public static final int transitionDuration = app.R.integer.transitionDuration;
}
