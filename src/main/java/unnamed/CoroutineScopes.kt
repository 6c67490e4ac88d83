package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * The CoroutineScopes class provides functions for managing
 * [CoroutineScope] instances and [CancellationException]s.
 */
object CoroutineScopes {
    /** Creates a new CoroutineScope from a [CoroutineContext], adding a job if the context has none. */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope {
        var ctx = context
        // Without a Job the scope could not be cancelled, and cancelScope would throw.
        if (ctx[Job] == null) {
            ctx += JobFactory.createJob()
        }
        return ScopeImpl(ctx)
    }

    /** Creates a scope with a supervisor job and the scope dispatcher. */
    @JvmStatic
    fun createDefaultScope(): CoroutineScope {
        return ScopeImpl(SupervisorJobs.fromJob() + ScopeDispatchers.dispatcher())
    }

    /**
     * Cancels the CoroutineScope and its children with a [CancellationException].
     */
    @JvmStatic
    fun cancelScope(scope: CoroutineScope, e: CancellationException? = null) {
        // Throws IllegalStateException when the scope has no Job; a null e cancels with a default
        // exception.
        return scope.coroutineContext[Job].let { job ->
            checkNotNull(job) { "Scope cannot be cancelled because it does not have a job: $scope" }.cancel(e)
        }
    }

    /**
     * Creates a [CoroutineScope] and calls the specified suspend block.
     */
    @JvmStatic
    suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R {
        // Returns the result directly if the block finishes without suspending, otherwise suspends
        // the caller.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            val coroutine = ScopedCoroutine(continuation.context, continuation)
            // Runs the block in the calling thread until its first suspension.
            coroutine.startUndispatched(coroutine, block)
        }
    }
}
