/*
 * Declares an empty final class in this package with no members.
 */
package app.network2;

public final class NetworkConstants {}
