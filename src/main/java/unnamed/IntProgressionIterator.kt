package unnamed

import java.util.NoSuchElementException

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgressionIterator(first: Int, last: Int, @JvmField val step: Int) : IntIterator() {
    @JvmField val finalElement: Int = IntProgression.fromClosedRange(first, last, step).last
    /**
     * The progression is empty when first lies past last in the step's direction; next then sits
     * at finalElement.
     */
    @JvmField var hasNext: Boolean = if (step > 0) first <= last else first >= last
    @JvmField var next: Int = if (hasNext) first else finalElement
    
    override fun hasNext(): Boolean = hasNext
    
    override fun nextInt(): Int {
        val value = next
        // Ending on equality works as finalElement is the last value reached from first in whole
        // steps, e.g. 7 for first 1, step 3, last 8.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
