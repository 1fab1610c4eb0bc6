/*
 * Groups three fixed int identifiers in one final class for lookup by field name.
 */
package res;

public final class DrawableResIds {
  public static final int firstId = 2131230994;
  public static final int secondId = 2131230996;
  public static final int thirdId = 2131230998;

}
