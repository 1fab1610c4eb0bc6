package visibility;

import im.m1_2;
import im.n1_2;

import sl.r_2;

public final class ProtectedAndPackageVisibility extends n1_2 {
    public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

    private ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    /**
     * Returns 0 for an equal value and null, rather than a number, for m1_2.b_2.c. Otherwise it
     * returns 1 when m1_2.a.b accepts the argument, else -1.
     */
    @Override
    public Integer a(n1_2 visibility) {
        r_2.h(visibility, "visibility");
        if (r_2.c(this, visibility)) {
            return 0;
        }
        if (visibility == m1_2.b_2.c) {
            return null;
        }
        return m1_2.a.b(visibility) ? 1 : -1;
    }

    @Override
    public String b() {
        return "protected/*protected and package*/";
    }

    @Override
    public n1_2 d() {
        return m1_2.g_2.c;
    }
}
