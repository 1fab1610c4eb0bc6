package lint;

import kotlin.jvm.internal.Intrinsics;

public abstract class Problem implements Comparable<Problem> {
   public abstract Severity getSeverity();

   public abstract boolean isHidden();

   @Override
   public int compareTo(Problem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      int result = this.getSeverity().compareTo(other.getSeverity());
      // Equal severities tie at 0 unless only the other problem is hidden, in which case this one
      // sorts after it.
      return result == 0 && !this.isHidden() && other.isHidden() ? 1 : result;
   }
}
