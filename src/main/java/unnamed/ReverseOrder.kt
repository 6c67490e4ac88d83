package unnamed

import java.util.Comparator

/**
 * A comparator that imposes the reverse of the _natural ordering_ on a collection of objects that implement the [Comparable] interface.
 */
object ReverseOrder : Comparator<Comparable<Any>> {

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        // Swapping the arguments inverts the natural order, so compare(1, 2) is positive.
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        // The reverse of this comparator is ReverseComparator.
        return ReverseComparator as Comparator<Comparable<Any>>
    }
}
