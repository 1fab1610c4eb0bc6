package visibility;

import im.m1_2;
import im.n1_2;

import sl.r_2;

public final class PackageVisibility extends n1_2 {
    public static final PackageVisibility INSTANCE = new PackageVisibility();

    private PackageVisibility() {
        super("package", false);
    }

    /**
     * Returns 0 for this same instance, 1 when m1_2.a.b accepts the argument, otherwise -1. It
     * never returns null.
     */
    @Override
    public Integer a(n1_2 visibility) {
        r_2.h(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        if (m1_2.a.b(visibility)) {
            return 1;
        }
        return -1;
    }

    @Override
    public String b() {
        return "public/*package*/";
    }

    @Override
    public n1_2 d() {
        return m1_2.g_2.c;
    }
}
