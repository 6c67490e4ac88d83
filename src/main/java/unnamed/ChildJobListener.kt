/*
 * Releasable handle with an optional parent JobHandle that receives a child's cancellation cause.
 */
package unnamed

interface ChildJobListener : ReleasableHandle {
    val parent: JobHandle?

    fun childCancelled(cause: Throwable): Boolean
}
