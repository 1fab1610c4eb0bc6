/*
 * Sorts auth source names. Names that do not contain "paramountplus" compare as equal, so the
 * stable sort keeps their original order.
 */
package playback.auth

// Orders "paramountplus" sources ahead of the others.
class SourcePriorityComparator : Comparator<String> {
    override fun compare(left: String, right: String): Int {
        if (left.contains("paramountplus")) {
            return -1
        } else if (right.contains("paramountplus")) {
            return 1
        } else {
            return 0
        }
    }
}
