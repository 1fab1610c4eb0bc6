/*
 * Defines a singleton Visibility named "protected_and_package", with true as the second
 * constructor argument, for Kotlin reflection descriptors. It displays as protected with a
 * protected-and-package marker and normalizes to Visibilities.Protected. Its compareTo leaves the
 * order against Internal undetermined.
 */
package visibility;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

public final class ProtectedAndPackageVisibility extends Visibility {
    /**
     * Sole instance, since the constructor is private.
     */
    public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

    private ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    /**
     * Returns 0 for an equal value and null, rather than a number, for Visibilities.Internal. Otherwise it
     * returns 1 when Visibilities.isPrivate accepts the argument, else -1.
     */
    @Override
    public Integer compareTo(Visibility visibility) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        // Compares with Intrinsics.areEqual, a null-safe equals, rather than by reference as
        // PackageVisibility does.
        if (Intrinsics.areEqual(this, visibility)) {
            return 0;
        }
        if (visibility == Visibilities.Internal.INSTANCE) {
            return null;
        }
        return Visibilities.INSTANCE.isPrivate(visibility) ? 1 : -1;
    }

    @Override
    public String getInternalDisplayName() {
        return "protected/*protected and package*/";
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }
}
