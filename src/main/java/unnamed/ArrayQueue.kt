/*
 * A growable ring-buffer FIFO. addLast writes at tail and removeFirstOrNull reads at head, and
 * both wrap their index with a mask. The mask works because the array length starts at 16 and only
 * ever doubles, so it stays a power of two.
 */
package unnamed

open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    /**
     * Adds last element to queue.
     */
    fun addLast(element: T) {
        elements[tail] = element
        tail = (tail + 1) and (elements.size - 1)
        // After a write, tail meeting head means the array is full. Growing at once keeps head ==
        // tail meaning empty.
        if (tail == head) ensureCapacity()
    }

    fun ensureCapacity() {
        val elements = elements
        val oldSize = elements.size
        // double size
        val newElements = arrayOfNulls<Any?>(oldSize shl 1)
        // Example with size 16 and head 5: old slots 5..15 move to 0..10 and slots 0..4 move to
        // 11..15, then tail becomes 16.
        elements.copyInto(newElements, 0, head, oldSize)
        elements.copyInto(newElements, oldSize - head, 0, head)
        this.elements = newElements
        head = 0
        tail = oldSize
    }

    val isEmpty: Boolean get() = head == tail

    /**
     * Removes first element from queue or returns `null` if queue is empty.
     */
    fun removeFirstOrNull(): T? {
        if (head == tail) return null
        val elements = elements
        val element = elements[head]
        elements[head] = null
        head = (head + 1) and (elements.size - 1)
        @Suppress("UNCHECKED_CAST")
        return element as T
    }
}
