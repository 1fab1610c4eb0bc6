package scope;

/**
 * Scope the privacy settings apply to.
 */
public enum PrivacyScope {
    GENERAL
}
