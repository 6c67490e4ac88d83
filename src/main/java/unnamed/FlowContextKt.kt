package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.FusibleFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A context holding a Job is rejected; require throws IllegalArgumentException naming the whole
 * context.
 */
public fun checkFlowContext(context: CoroutineContext) {
    require(context[Job] == null) {
        "Flow context cannot contain job in it. Had $context"
    }
}


@OptIn(InternalCoroutinesApi::class)
public fun <T> Flow<T>.withFlowContext(context: CoroutineContext): Flow<T> {
    checkFlowContext(context)
    // Nothing changes for an empty context
    if (context == EmptyCoroutineContext) return this
    // Fuse if the original flow supports it
    if (this is FusibleFlow<T>) return fuse(context)
    // Otherwise wrap the flow so that it runs in the given context
    return ChannelFlowOperatorImpl(this, context)
}
