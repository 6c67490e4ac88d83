package unnamed

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    // 每个分片最多缓存的字节数
    const val MAX_POOL_SIZE = 65536

    // 分片数量：根据 CPU 核心数动态调整
    val NUM_SHARDS = Integer.highestOneBit(
        Runtime.getRuntime().availableProcessors() * 2 - 1
    )

    // 用来标识“分片正被占用”的特殊对象（哨兵值）
    val EMPTY = BufferSegment(ByteArray(0), 0, 0, false, false)

    // 每个分片的头指针（线程安全栈，CAS 操作）
    val POOLS = Array(NUM_SHARDS) { AtomicReference<BufferSegment?>() }

    /**
     * 根据当前线程 id 获取对应分片的栈头 AtomicReference
     */
    fun getShardForThread(): AtomicReference<BufferSegment?> {
        // 简单用线程 id & (分片数-1) 做取模，确保 0 <= index < NUM_SHARDS
        val threadId = Thread.currentThread().id
        // NUM_SHARDS is a power of two, so the mask works as a modulo. For example, 4 cores give
        // 7, then highestOneBit gives 4. Thread id 13 then maps to 13 & 3 = 1.
        val index = (threadId and (NUM_SHARDS - 1).toLong()).toInt()
        return POOLS[index]
    }

    /**
     * 从池中取一个 Segment，如果没有就新建
     */
    @JvmStatic
    fun take(): BufferSegment {
        // While EMPTY is the head, the shard is locked. Every path that took a real head must put
        // a non-EMPTY value back.
        val pool = getShardForThread()
        // ┌───────── 用哨兵原子交换栈头，占住该分片
        val first = pool.getAndSet(EMPTY)

        return when {
            // ┌─── 栈头已是哨兵，说明其他线程正在使用该分片；新建 Segment
            first === EMPTY -> BufferSegment()
            // ┌─── 分片为空
            first == null -> {
                // ┌─── 把哨兵换回 null 并返回新对象
                pool.set(null)
                BufferSegment()
            }
            // ┌─── 取到非哨兵 Segment，准备复用
            else -> {
                // ┌─── 将头指针弹出（同时释放哨兵）
                pool.set(first.next)
                // ┌─── 断开内部链接
                first.next = null
                // ┌─── 重置容量标记
                first.limit = 0
                // ┌─── 返回可用段
                first
            }
        }
    }

    /**
     * 归还一个 Segment 到池中（前提：它必须是“孤立”状态）
     */
    @JvmStatic
    fun recycle(segment: BufferSegment) {
        // ┌─── 1. 防御：只允许"孤立"Segment 进池——无前驱/后继
        require(segment.next == null && segment.prev == null) { "Failed requirement." }
        // ┌─── 2. 共享 Segment 不能复用（可能被别处访问）
        if (segment.shared) {
            // Shared segments are simply dropped and left to the garbage collector.
            return
        }
        // ┌─── 3. 按线程 id 选取分片，降低 CAS 冲突
        val pool = getShardForThread()
        // ┌─── 4. 读取栈头；若是哨兵，说明其他线程正在取用，直接放弃回收
        val first = pool.get()
        if (first === EMPTY) {
            return
        }
        // ┌─── 5. 读取旧链的字节总量；已达上限就放弃回收
        val firstSize = if (first != null) first.limit else 0
        // The head's limit holds the pool's byte total, not its data length. take() resets it to 0
        // before handing the segment out.
        if (firstSize >= MAX_POOL_SIZE) {
            return
        }
        // ┌─── 6. 把当前 Segment 插到链头
        segment.next = first
        segment.pos = 0                           // 重置读指针，便于复用
        // Each segment adds 8192. A head at 57344 becomes 65536, and the next recycle stops, so a
        // shard keeps at most 8 segments.
        segment.limit = firstSize + 8192   // 新链总字节数 = 旧链 + 自身
        // ┌─── 7. CAS：若期间栈头未变，就挂上；否则撤销链接
        if (!pool.compareAndSet(first, segment)) {
            // The CAS fails if the head changed or a take() locked the shard. The segment is then
            // dropped, not retried, and next is cleared so it stays isolated.
            segment.next = null
        }
    }

}
