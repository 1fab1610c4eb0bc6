/*
 * A single-method contract for types that report a name as a string.
 */
package download;

public interface NamedItem {
	String getName();
}
