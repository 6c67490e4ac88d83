/*
 * A job that attaches to its parent on construction and completes when cancelled. It reports
 * handlesException only if some ancestor in its parent chain does.
 */
package unnamed

internal open class ParentAwareJob(parent: ParentJob?) : BaseJob(true), CompletableTask {

    init {
        initParentJob(parent)
    }

    // cache the parent chain result once, after the parent is attached
    val hasParentWithFlag: Boolean = checkParentChain()

    fun checkParentChain(): Boolean {
        // The walk stops with false at the first handle that is not a ChildHandleNode.
        var job = (parentHandle as? ChildHandleNode)?.job
        while (job != null) {
            if (job.handlesException) {
                return true
            }
            job = (job.parentHandle as? ChildHandleNode)?.job
        }
        return false
    }

    override val handlesException: Boolean
        get() = hasParentWithFlag

    override val onCancelComplete: Boolean
        get() = true
}
