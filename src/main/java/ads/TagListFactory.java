/*
 * Wraps one argument into a raw List through ListUtils.asList.
 */
package ads;

import app.player2.ListUtils;

import java.util.List;

final public class TagListFactory {
  @SuppressWarnings("unchecked")
  public static List listOf(Object arg0) {
    return ListUtils.asList(arg0);
  }
}
