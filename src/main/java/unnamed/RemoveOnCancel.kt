/*
 * Cancellation callback that, for any cause, calls s() on its held list node.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

class RemoveOnCancel(val node: LockFreeLinkedListNode) : CancellationCallback() {
    override fun invoke(cause: Throwable?) { node.s() }
    override fun toString() = "RemoveOnCancel[$node]"
}
