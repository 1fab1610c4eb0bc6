/*
 * Defines a singleton package-level Visibility for Kotlin reflection descriptors, named "package",
 * with false as the second constructor argument. It displays as public with a package marker and
 * normalizes to Visibilities.Protected, while compareTo orders it against other visibilities.
 */
package visibility;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class PackageVisibility extends Visibility {
    /**
     * Sole instance, since the constructor is private; compareTo's zero case depends on identity
     * with it.
     */
    public static final PackageVisibility INSTANCE = new PackageVisibility();

    private PackageVisibility() {
        super("package", false);
    }

    /**
     * Returns 0 for this same instance, 1 when Visibilities.isPrivate accepts the argument, otherwise -1. It
     * never returns null.
     */
    @Override
    public Integer compareTo(Visibility visibility) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        if (this == visibility) {
            return 0;
        }
        if (Visibilities.INSTANCE.isPrivate(visibility)) {
            return 1;
        }
        return -1;
    }

    @Override
    public String getInternalDisplayName() {
        return "public/*package*/";
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }
}
