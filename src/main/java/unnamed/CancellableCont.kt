/*
 * Declares a continuation that can also be resumed by trial calls that return a token, resumed
 * without dispatch on a given dispatcher, and given cancellation handlers, with completeResume
 * taking a token to finish a resume.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher

public interface CancellableCont<in T> : Continuation<T> {
    public fun tryResume(value: T, idempotent: Any? = null): Any?
    public fun invokeOnCancellation(handler: (cause: Throwable) -> Unit)
    public fun tryResumeWithException(exception: Throwable): Any?
    public fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)
    public fun resumeUndispatched(dispatcher: CoroutineDispatcher, value: T)
    public fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?
    public fun completeResume(token: Any)
}
