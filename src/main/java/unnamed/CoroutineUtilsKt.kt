/*
 * Starts coroutines through the intercepted, cancellable resume path. Each starter builds or
 * intercepts the continuation and resumes it with Unit. If starting throws, the exception goes to
 * the completion continuation through resumeCoroutineWithException and is then rethrown to the
 * caller.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// 将异常交给 completion 后重新抛出
internal fun Continuation<*>.resumeCoroutineWithException(exception: Throwable): Nothing {
    resumeWith(Result.failure(exception))
    // Returning Nothing lets each catch branch below type-check as the try expression's value
    // while the error still propagates after completion has seen it.
    throw exception
}

internal fun Continuation<Unit>.startCoroutineCatching(completion: Continuation<*>) = try {
    intercepted().resumeCancellableWith(Result.success(Unit))
} catch (exception: Throwable) {
    completion.resumeCoroutineWithException(exception)
}

internal fun <T> (suspend () -> T).createCoroutineCatching(completion: Continuation<T>) = try {
    createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
} catch (exception: Throwable) {
    completion.resumeCoroutineWithException(exception)
}

internal fun <R, T> (suspend (R) -> T).startCancellableCatching(
    receiver: R, completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (exception: Throwable) {
        completion.resumeCoroutineWithException(exception)
    }
