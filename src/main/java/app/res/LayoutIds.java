/*
 * Holds a single literal int constant, LAYOUT_a, fixed at compile time.
 */
package app.res;

public final class LayoutIds {
    public static final int LAYOUT_a = 2130837506;
}
