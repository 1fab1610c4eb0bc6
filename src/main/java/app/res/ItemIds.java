package app.res;

/**
 * Resource ids for items; the two values are adjacent, but that is not a rule to rely on.
 */
public final class ItemIds {
    public static final int ITEM_a = 2131296256;

    public static final int ITEM_b = 2131296257;
}
