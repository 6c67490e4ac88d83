/*
 * Closed Char range backed by a step-1 CharProgression; start and endInclusive read the
 * progression's first and last.
 */
package unnamed

/**
 * A range of values of type `Char`.
 */
public class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1), ClosedRange<Char> {
    override val start: Char
        get() = first
    override val endInclusive: Char
        get() = last
    override fun equals(other: Any?): Boolean {
        if (other !is CharRange) return false
        // Any two empty ranges are equal regardless of their bounds.
        return (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1 to match equals; 'a'..'c' hashes to 97*31+99 = 3106.
        return if (isEmpty()) -1 else (first.code * 31 + last.code)
    }

    override fun toString(): String = "$first..$last"

    override fun isEmpty(): Boolean = first > last

    public companion object {
        /** An empty range of values of type Char. */
        public val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}
