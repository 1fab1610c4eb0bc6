/*
 * Groups two fixed int identifiers in one final class for lookup by field name.
 */
package res;

public final class StringResIds {
  public static final int firstId = 2131099721;
  public static final int secondId = 2131099722;

}
