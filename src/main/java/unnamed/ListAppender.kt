package unnamed

/**
 * Keeps nothing, a single element, or an ArrayList of elements in one Any? holder;
 * append returns the updated holder.
 */
class ListAppender<E> {
    companion object {
        @JvmStatic
        fun <E> identity(elt: Any? = null): Any? {
            return elt
        }

        @JvmStatic
        fun append(tail: Any?, elt: Any?): Any? {
            return when {
                // An empty holder becomes the element itself, and a holder with one element
                // becomes a list of two.
                tail == null -> identity<Any?>(elt)
                // Lists are mutated in place, so callers must store the returned holder.
                tail is ArrayList<*> -> { (tail as ArrayList<Any?>).add(elt); identity<Any?>(tail) }
                else             -> ArrayList<Any?>(4).apply {add(tail); add(elt) }.let{ identity<Any?>(it) }
            }
        }
    }
}
