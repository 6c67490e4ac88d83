/*
 * Unit coroutine that passes any job exception, with its context, to CoroutineExceptions and
 * returns true.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class ExceptionReportingCoroutine(
    context: CoroutineContext,
    active: Boolean
) : CoroutineBase<Unit>(context, true, active) {
    override fun handleJobException(exception: Throwable): Boolean {
        CoroutineExceptions.handleException(context, exception)
        return true
    }
}
