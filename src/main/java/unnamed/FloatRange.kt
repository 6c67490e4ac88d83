/*
 * Closed Float range in which every empty range, NaN-bounded ones included, is equal to the others
 * and hashes to -1.
 */
package unnamed

/**
 * A range of floating-point numbers.
 */
public class FloatRange(
    override val start: Float,
    override val endInclusive: Float
) : ClosedRange<Float> {

    /**
     * Written as a negated <= so that a NaN bound makes the range empty; start > endInclusive
     * would be false for NaN.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean = other is FloatRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * start.hashCode() + endInclusive.hashCode())

    override fun toString(): String = "$start..$endInclusive"
}
