/*
 * Holds four literal ints, ANIM_a to ANIM_d, plus enter, exit, popEnter and popExit, which copy
 * app.R.anim values, so popEnter reads pop_enter.
 */
package app.res;

public final class AnimIds {
    public static final int ANIM_a = 2130772021;

    public static final int ANIM_b = 2130772022;

    public static final int ANIM_c = 2130772023;

    public static final int ANIM_d = 2130772024;

    // Navigation animations.
    public static final int enter = app.R.anim.enter;
    public static final int exit = app.R.anim.exit;
    public static final int popEnter = app.R.anim.pop_enter;
    public static final int popExit = app.R.anim.pop_exit;
}
