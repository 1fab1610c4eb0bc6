/*
 * Exposes one shared Gson TypeToken for Finding, created once at class load.
 */
package lint;

import com.google.gson.reflect.TypeToken;

public final class FindingTypeHolder {
   private static final TypeToken<Finding> typeToken = new TypeToken<Finding>() {};

   public static final TypeToken<Finding> getTypeToken() {
      return typeToken;
   }
}
