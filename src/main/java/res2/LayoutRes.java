/*
 * Holds one int resource id as a compile-time constant.
 */
package res2;

public final class LayoutRes {

    public static final int value = 2131624164;
}
