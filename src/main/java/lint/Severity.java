/*
 * Problem severities; Problem sorts them in declaration order, WARNING first.
 */
package lint;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Severity {
   WARNING,
   ERROR,
   HIDDEN;

   private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
