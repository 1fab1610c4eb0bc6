/*
 * Defines a singleton Visibility named "protected_static", with true as the second constructor
 * argument. It displays as protected with a protected-static marker and normalizes to
 * Visibilities.Protected.
 */
package visibility;

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

/**
 * Does not override compareTo, so comparisons use the inherited Visibility behaviour.
 */
public final class ProtectedStaticVisibility extends Visibility {
    /**
     * Sole instance; the private constructor prevents any other.
     */
    public static final ProtectedStaticVisibility INSTANCE = new ProtectedStaticVisibility();

    private ProtectedStaticVisibility() {
        super("protected_static", true);
    }

    @Override
    public String getInternalDisplayName() {
        return "protected/*protected static*/";
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }
}
