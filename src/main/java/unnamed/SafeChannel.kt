/*
 * Channel that adjusts sending in two ways. offerInternal retries until the base offer succeeds, A
 * returns null, or a closed marker appears. N settles pending sends when the channel closes:
 * buffered elements go through c with the undelivered-element handler, and other senders resume
 * with the closed marker. Exceptions from c are carried along and thrown once at the end.
 */
package unnamed

import java.util.ArrayList

import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.c

open class SafeChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {

    /**
     * J and K are fixed to true, and v and w (below) to false; being final, subclasses can't
     * change them.
     */
    final override fun J(): Boolean = true
    final override fun K(): Boolean = true

    override fun offerInternal(element: E): Any {
        // A failed base offer can lead to another attempt, so the loop repeats until one of the
        // returning cases is reached.
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS
                result === ChannelSymbols.OFFER_FAILED -> {
                    // A null from A counts as success and a ClosedMarker is returned as is. Any
                    // other value falls through to another attempt.
                    val send = A(element) ?: return ChannelSymbols.OFFER_SUCCESS
                    if (send is ClosedMarker<*>) return send
                    // retry
                }
                result is ClosedMarker<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }

    final override fun v(): Boolean = false
    final override fun w(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    override fun N(list: Any?, closed: ClosedMarker<*>) {
        var undeliveredElementException: UndeliveredElementException? = null
        // list is null, a single PendingSend, or an ArrayList of them.
        if (list != null) {
            if (list !is ArrayList<*>) {
                val send = list as PendingSend
                if (send is SendChannelBase.BufferedElement<*>) {
                    val handler = a_3
                    if (handler != null) {
                        // For a single element, c is called with no earlier exception.
                        undeliveredElementException = c(handler, send.element as E, null)
                    }
                } else {
                    send.resumeClosed(closed)
                }
            } else {
                // walk the list from its last element to its first
                for (i in list.size - 1 downTo 0) {
                    val send = list[i] as PendingSend
                    if (send is SendChannelBase.BufferedElement<*>) {
                        val handler = a_3
                        undeliveredElementException = if (handler == null) {
                            null
                        } else {
                            c(handler, send.element as E, undeliveredElementException)
                        }
                    } else {
                        send.resumeClosed(closed)
                    }
                }
            }
        }
        // Thrown only after the whole list has been walked.
        if (undeliveredElementException != null) throw undeliveredElementException
    }
}
