/*
 * Holds a list of TypeAttributeTranslator instances after a not-null check. The given list
 * reference is stored and returned as is, through an unchecked cast from the wildcard type.
 */
package translation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.types.TypeAttributeTranslator;

public final class TranslatorList {
    private final List<TypeAttributeTranslator> translators;

    public TranslatorList(List<? extends TypeAttributeTranslator> translators) {
        Intrinsics.checkNotNullParameter(translators, "translators");
        this.translators = (List<TypeAttributeTranslator>) translators;
    }

    public final List<TypeAttributeTranslator> getTranslators() {
        return this.translators;
    }
}
