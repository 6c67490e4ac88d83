/*
 * A coroutine that doubles as a channel by forwarding each channel operation to the wrapped
 * delegate channel, so sending, receiving, iterating and closing all act on the delegate.
 * Cancelling it cancels the delegate and then the coroutine itself, both with the same
 * CancellationException. The suppress annotation gives it access to library-internal members such
 * as JobCancellationException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

open class ChannelDelegate<E> internal constructor(
    context: CoroutineContext,
    val delegate: ElementChannel<E>,
    initParentJob: Boolean,
    active: Boolean
) : BaseCoroutine<Unit>(context, initParentJob, active), ElementChannel<E> {
    val channel: ElementChannel<E>
        get() = this

    override suspend fun receiveCatching(): ChannelOutcome<E> {
        return delegate.receiveCatching()
    }

    override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        delegate.invokeOnClose(handler)
    }

    final override fun cancel(cause: CancellationException?) {
        // A repeated cancel returns here, so the delegate is not cancelled a second time.
        if (isCancelled) return

        // A null cause is replaced with a default JobCancellationException whose job is this
        // coroutine.
        cancelInternal(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        delegate.cancel(exception)
        cancelCoroutine(exception)
    }

    override fun iterator(): ElementIterator<E> {
        return delegate.iterator()
    }

    override fun close(cause: Throwable?): Boolean {
        return delegate.close(cause)
    }

    override fun offer(element: E): Boolean {
        return delegate.offer(element)
    }

    override fun trySend(element: E): Any {
        return delegate.trySend(element)
    }

    override suspend fun send(element: E) {
        delegate.send(element)
    }

    override fun isClosedForSend(): Boolean {
        return delegate.isClosedForSend()
    }
}
