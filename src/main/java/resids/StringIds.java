/*
 * Holds four int constants; stringA to stringD hold consecutive values, though they are declared
 * out of order.
 */
package resids;

public final class StringIds {

    public static final int stringB = 2131951639;

    public static final int stringD = 2131951641;

    public static final int stringA = 2131951638;

    public static final int stringC = 2131951640;
}
