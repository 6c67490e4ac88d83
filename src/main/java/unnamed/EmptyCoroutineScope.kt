/*
 * Shared scope whose coroutine context is always the empty context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyCoroutineScope : CoroutineContextOwner {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
