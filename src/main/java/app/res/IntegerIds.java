/*
 * Holds one integer resource id, read with Resources.getInteger rather than as a dimension.
 */
package app.res;

/**
 * Integer resource ids.
 */
public final class IntegerIds {
    public static final int rowsWindowAlignmentOffset = app.R.integer.rowsWindowAlignmentOffset;
}
