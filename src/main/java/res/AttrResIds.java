/*
 * Groups three fixed int identifiers in one final class for lookup by field name.
 */
package res;

public final class AttrResIds {
  public static final int firstId = 2130968632;
  public static final int secondId = 2130969355;
  public static final int thirdId = 2130969621;

}
