/*
 * Holds four int constants; integerA to integerD hold consecutive values, though they are declared
 * out of order.
 */
package resids;

public final class IntegerIds {

    public static final int integerC = 2131492910;

    public static final int integerB = 2131492909;

    public static final int integerA = 2131492908;

    public static final int integerD = 2131492911;
}
