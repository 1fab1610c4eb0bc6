package app.res;

/**
 * Raw resource id; it must equal the id the packaged raw resource is given.
 */
public final class RawIds {
    public static final int RAW_a = 2132213778;
}
