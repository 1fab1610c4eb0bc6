/*
 * Holds three int constants; textA and textB are consecutive, but textC skips one value.
 */
package resids;

public final class TextIds {

    public static final int textB = 2132213774;

    public static final int textC = 2132213776;

    public static final int textA = 2132213773;
}
