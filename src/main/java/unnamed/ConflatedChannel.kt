/*
 * Subclasses the library's AbstractChannel, fixing four of its flag methods to true and passing
 * the undelivered-element callback upward.
 */
package unnamed

import kotlinx.coroutines.channels.AbstractChannel

internal open class ConflatedChannel<E>(onUndeliveredElement: Function1<E, Unit>?) :
    AbstractChannel<E>(onUndeliveredElement) {
    public final override fun J(): Boolean = true
    public final override fun K(): Boolean = true
    public final override fun v(): Boolean = true
    public final override fun w(): Boolean = true
}
