/*
 * Flow that produces values by running a suspend block against the channel it is collected into,
 * while ChannelFlow handles context, capacity and overflow policy.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.ChannelFlow

public open class ChannelBlockFlow<T>(
    @JvmField val block: suspend ReceivableChannel<in T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    public override suspend fun collectTo(scope: ReceivableChannel<in T>) {
        block(scope)
    }

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
