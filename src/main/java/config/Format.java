/*
 * Selects the mode parameter of the config URL and the suffix of the cache key.
 */
package config;

/**
 * Which config server the SDK reads from.
 */
public enum Format {
    PRODUCTION,
    STAGING
}
