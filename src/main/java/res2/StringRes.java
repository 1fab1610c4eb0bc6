/*
 * Holds one int resource id as a compile-time constant.
 */
package res2;

public final class StringRes {

    public static final int value = 2132017478;
}
