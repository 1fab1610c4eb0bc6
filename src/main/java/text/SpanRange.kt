/*
 * Tracks a text span as start, end and a length that is never negative. setToken and setEnd
 * recompute the length, while setStartIndex and copyFrom move the span and keep its length.
 */
package text

internal class SpanRange {
    private var start = 0
    private var end = 0
    private var length = 0

    constructor(token: CharSequence? = null) {
        if (token != null && token.isNotEmpty()) {
            setToken(token)
        }
    }

    private fun setLengthClamped(value: Int) {
        length = if (value < 0) {
            0
        } else {
            value
        }
    }

    private fun setRange(startIndex: Int) {
        start = startIndex
        end = startIndex + length
    }

    fun reset() {
        start = 0
        end = 0
        setLengthClamped(0)
    }

    fun setEnd(endIndex: Int) {
        end = endIndex
        // An end before start stores that end as given but sets the length to 0.
        setLengthClamped(endIndex - start)
    }

    fun getEnd(): Int = end

    fun getLength(): Int = length

    fun getStart(): Int = start

    fun setToken(token: CharSequence) {
        setLengthClamped(token.length)
        val endIndex = start + length
        end = if (endIndex >= start) endIndex else start
    }

    fun copyFrom(spanMeasurement: SpanRange) {
        // Places this span right after the other one; for example, other end 10 and length 3 give
        // start 10 and end 13.
        setRange(spanMeasurement.end)
    }

    fun setStartIndex(index: Int) {
        setRange(index)
    }
}
