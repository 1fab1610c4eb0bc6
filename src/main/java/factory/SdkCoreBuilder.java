/*
 * Returns a fresh, uninitialised SdkCore on every call.
 */
package factory;

import core.SdkCore;

/**
 * Builds the SdkCore that AdapterManager holds.
 */
public class SdkCoreBuilder {
    public SdkCore build() {
        return new SdkCore();
    }
}
