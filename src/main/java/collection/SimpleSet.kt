package collection

/**
 * An insertion-ordered set of distinct entries.
 */
class SimpleSet<T> : LinkedHashSet<T>()
