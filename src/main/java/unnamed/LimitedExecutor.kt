/*
 * Runs Runnables on a backing Executor with at most maxConcurrency running at once. enqueue puts a
 * Node into the waiting ring at head and tries one promotion. Promotion, under lock, moves the
 * head node into the running ring at tail, increments runningCount and marks the node done, then
 * submits it after unlocking. When a callback ends, its node leaves the running ring and the freed
 * slot promotes the next waiting node. head, tail and runningCount change only while lock is held.
 */
package unnamed

import com.facebook.FacebookException
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * @description 有並發限制的執行器
 *
 */
class LimitedExecutor(
    // 最大併發數量
    private val maxConcurrency: Int = 8,
    private val executor: Executor = FacebookLogger.getDefaultExecutor(),
) {
    interface Handle {
        fun release() // 將尚未執行的任務移到等待隊列最前
        fun cancel(): Boolean  // 取消請求（在任務尚未開始時可以取消）
    }

    // 創建一個用來保護對節點隊列操作的鎖
    private val lock: ReentrantLock = ReentrantLock()
    // 記錄目前正在並發執行的任務數量，用來在限制並發數量時確保不會超出最大限制
    private var runningCount = 0

    // 等待執行的任務環形鏈表
    private var head: Node? = null
    // 正在執行的任務環形鏈表
    private var tail: Node? = null

    /** 入隊 runnable，並在併發數量允許時開始執行 */
    fun enqueue(callback: Runnable, prioritize: Boolean = true): Handle {
        val node = Node(callback)
        lock.withLock {
            // With prioritize true the new node becomes head and is promoted next; with false the
            // old head stays in front.
            head = node.link(head, prioritize)
        }

        startNext()

        return node
    }

    private fun Node.submitNode() {
        executor.execute {
            this.runNode()
        }
    }

    private fun Node.runNode() {
        try {
            callback.run()
        } finally {
            // finally frees the slot and promotes the next node even when the callback throws.
            onNodeFinished(this)
        }
    }

    /**
     * A null node means nothing finished; startNext uses this to fill a free slot without
     * decrementing runningCount.
     */
    private fun onNodeFinished(node: Node?) {
        var nextNode: Node? = null

        lock.lock()
        // Take this node out of the running set
        if (node != null) {
            tail = node.unlink(tail)
            runningCount--
        }

        // Only promote a head node if we have capacity left
        if (runningCount < maxConcurrency) {
            // At most one node is promoted per call: with maxConcurrency 8 and runningCount 7, the
            // head node runs and the count becomes 8, so later calls promote nothing until a node
            // finishes.
            nextNode = head
            if (nextNode != null) {
                head = nextNode.unlink(head)
                tail = nextNode.link(tail, false)
                // done is set on promotion, before the callback runs, so release and cancel on
                // this Handle no longer have any effect.
                runningCount++
                nextNode.setDone(true)
            }
        }
        lock.unlock()
        // 在鎖外提交任務
        nextNode?.let { nextNode?.submitNode() }
    }

    private fun startNext() {
        onNodeFinished(null)
    }

    // 雙向環形鏈表中的任務節點
    internal inner class Node(
        val callback: Runnable
    ) : Handle {
        private var prev: Node? = null
        private var next: Node? = null
        private var done = false

        override fun release() {
            lock.withLock {
                if (!isDone()) {
                    head = unlink(head)
                    head = link(head, true)
                }
            }
        }

        override fun cancel(): Boolean {
            lock.withLock {
                if (!isDone()) {
                    // Remove from the queue
                    head = unlink(head)
                    return true
                }
            }
            return false
        }

        /** 連接後回傳 */
        fun link(currHead: Node?, prioritize: Boolean): Node? {
            check(prev == null)
            check(next == null)
            if (currHead == null) {
                next = this
                prev = this
                return this
            }
            prev = currHead
            val tail = currHead.next
            next = tail

            if (tail != null) {
                next!!.prev = this
            }
            if (prev != null) {
                // tail?.prev is already this node, so currHead.next becomes this node and the node
                // sits between currHead and its old successor.
                prev!!.next = tail?.prev
            }
            return if (prioritize) this else currHead
        }

        /** 斷開連結後回傳 */
        fun unlink(head: Node?): Node? {
            check(prev != null)
            check(next != null)
            var newHead = head

            if (newHead === this) {
                // we're removing the head, so we'll have a new head when we're done
                newHead = prev
                if (newHead === this) {
                    // no new head, list is empty
                    newHead = null
                }
            }
            val prevNode = prev
            if (prevNode != null) {
                prevNode.next = next
            }
            val nextNode = next
            if (nextNode != null) {
                nextNode.prev = prevNode
            }

            next = null
            prev = null

            return newHead
        }

        fun isDone(): Boolean {
            return done
        }

        fun setDone(done: Boolean) {
            this.done = done
        }
    }

    /**
     * Calls to check inside this class resolve to this helper rather than the standard-library
     * check, so failures throw FacebookException.
     */
    companion object {
        // 簡單的驗證，丟出 FacebookException
        private fun check(condition: Boolean) {
            if (!condition) {
                throw FacebookException("Validation failed")
            }
        }
    }
}
