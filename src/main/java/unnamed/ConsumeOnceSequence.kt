package unnamed

import java.util.concurrent.atomic.AtomicReference

/**
 * 只能被迭代一次的序列。
 */
class ConsumeOnceSequence<T>(
    sequence: Sequence<T>
) : Sequence<T> {

    /**
     * getAndSet(null) hands the sequence to exactly one caller, even across threads; later
     * iterator calls throw IllegalStateException.
     */
    @JvmField
    val sequenceRef = AtomicReference(sequence)

    /**
     * Returns an [Iterator] that returns the values from the sequence.
     *
     * Throws an exception if the sequence is constrained to be iterated only once, and [iterator] method is invoked for the second time.
     */
    override fun iterator(): Iterator<T> =
        sequenceRef.getAndSet(null)?.iterator()
            ?: throw IllegalStateException("This sequence can be consumed only once.")
}
