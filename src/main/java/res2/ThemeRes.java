/*
 * Holds one int resource id as a compile-time constant.
 */
package res2;

public final class ThemeRes {

    public static final int value = 2131428193;
}
