/*
 * Creates empty Bundle instances for this package, used by AdBreakPattern.toBundle.
 */
package adbreak;

import android.os.Bundle;

class BundleUtils {
  static Bundle newBundle() {
    return new Bundle();
  }
}
