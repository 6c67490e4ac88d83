/*
 * Exposes the COROUTINE_SUSPENDED marker a suspending function returns when it suspends.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

public fun getCoroutineSuspended(): Any = COROUTINE_SUSPENDED
