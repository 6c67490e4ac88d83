/*
 * Steps a Long progression from first toward last by step, and stops after returning the element
 * equal to last.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Long`.
 */
class LongRangeIterator(first: Long, last: Long, @JvmField val step: Long) : LongIteratorBase() {

    @JvmField
    val finalElement = last
    @JvmField
    var hasNext: Boolean = if (step > 0) first <= last else first >= last
    @JvmField
    var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next
        if (value == finalElement) {
            // Once the final element has been returned, hasNext is false, so any further call
            // throws.
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
