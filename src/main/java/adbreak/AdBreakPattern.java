/*
 * Holds a slot and a placement string that can only be created through the nested builder, and
 * turns them into a Bundle for an ad break request. Callers chain setSlot and setPlacement, then
 * call build, which throws when the slot is null or empty; placement is never checked.
 */
package adbreak;

import android.os.Bundle;

public class AdBreakPattern {

  private String slot;
  private String placement;

  private AdBreakPattern(AdBreakPatternBuilder builder) {
    this.slot = builder.slot;
    this.placement = builder.placement;
  }

  public static AdBreakPatternBuilder builder(){
    return new AdBreakPatternBuilder();
  }

  public String getSlot() {
    return slot;
  }

  /**
   * Stores the slot under key "slot" and the placement under key "ps"; a placement that was never
   * set is stored as null.
   */
  public Bundle toBundle() {
    Bundle bundle = BundleUtils.newBundle();
    bundle.putString("slot", getSlot());
    bundle.putString("ps", getPlacement());
    return bundle;
  }

  public String getPlacement() {
    return placement;
  }

  public static class AdBreakPatternBuilder {

    String slot;
    String placement;

    public AdBreakPattern build() {
      if (!isValid(this)) {
        throw new RuntimeException("AdBreakPattern object not valid. AdBreakPattern must be set");
      }

      return new AdBreakPattern(this);
    }

    public AdBreakPatternBuilder setSlot(String slot) {
      this.slot = slot;
      return this;
    }

    public AdBreakPatternBuilder setPlacement(String placement) {
      this.placement = placement;
      return this;
    }


    private static boolean isValid(AdBreakPatternBuilder pattern) {
      return pattern.slot != null &&
          !pattern.slot.isEmpty();
    }
  }
}
