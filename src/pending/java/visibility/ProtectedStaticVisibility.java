package visibility;

import im.m1_2;
import im.n1_2;

/**
 * Does not override a, so comparisons use the inherited n1_2 behaviour.
 */
public final class ProtectedStaticVisibility extends n1_2 {
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    private ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public String b() {
        return "protected/*protected static*/";
    }

    @Override
    public n1_2 d() {
        return m1_2.g_2.c;
    }
}
