package translation;

import java.util.List;

import sl.r_2;

import zn.b1_2;

public final class TranslatorList {
    private final List<b1_2> translators;

    /**
     * Rejects a null list; the list is kept as given, not copied, so later changes by the caller
     * show through.
     */
    public TranslatorList(List<? extends b1_2> translators) {
        r_2.h(translators, "translators");
        this.translators = (List<b1_2>) translators;
    }

    public final List<b1_2> getTranslators() {
        return this.translators;
    }
}
