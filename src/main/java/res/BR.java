package res;

/**
 * Data-binding field ids: _all is 0, and each name has the same value in every BR class.
 */
public final class BR {
    public static final int _all = 0;
    public static final int loading = 285;
}
