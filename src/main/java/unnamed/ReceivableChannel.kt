/*
 * Combines CoroutineScope with DataChannel and adds a method that returns the DataChannel view.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

interface ReceivableChannel<E> : CoroutineScope, DataChannel<E> {
    fun asReceiveChannel(): DataChannel<E>
}
