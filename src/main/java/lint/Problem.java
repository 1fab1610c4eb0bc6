package lint;

import kotlin.jvm.internal.Intrinsics;

public abstract class Problem implements Comparable<Problem> {
   public abstract Severity getSeverity();

   public abstract boolean isHidden();

   @Override
   public int compareTo(Problem other) {
      Intrinsics.checkNotNullParameter(other, "other");
      int result = this.getSeverity().compareTo(other.getSeverity());
      // Equal severities tie at 0 unless exactly one problem is hidden, in which case the hidden one
      // sorts first.
      return result == 0 ? Boolean.compare(other.isHidden(), this.isHidden()) : result;
   }
}
