/*
 * Holds four int constants; dimenA to dimenD hold consecutive values, though they are declared out
 * of order.
 */
package resids;

public final class DimenIds {

    public static final int dimenC = 2132017359;

    public static final int dimenD = 2132017360;

    public static final int dimenB = 2132017358;

    public static final int dimenA = 2132017357;
}
