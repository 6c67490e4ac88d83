/*
 * Converts kotlin.Result to and from an untyped completion state. Successes stay raw values, or
 * become ResultWithHandler when a cancellation handler is given, and failures become
 * ResultFailure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation

internal fun <T> T.recoverResult(expect: Continuation<T>): Result<T> =
    if (this is ResultFailure) Result.failure(exception) else Result.success(this)

internal fun <T> Result<T>.toCompletedExceptionally(caller: CancellableContImpl<*>): Any? =
    fold({ it }, { ResultFailure(it) })

internal fun <T> Result<T>.toCancellableResult(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? =
    fold({ if (onCancellation != null) ResultWithHandler(it, onCancellation) else it }, { ResultFailure(it) })
