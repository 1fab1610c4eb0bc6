/*
 * Holds a single int constant, which Java copies into every class that reads it.
 */
package resids;

public final class BoolIds {

    public static final int boolA = 2132083330;
}
