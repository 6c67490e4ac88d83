/*
 * A base for main-thread dispatchers. limitedParallelism only validates the argument and then
 * returns this dispatcher unchanged. toString names the dispatcher when it is the registered main
 * dispatcher or that dispatcher's immediate variant.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Main 分发器实现
 */
public abstract class MainDispatcherBase: CoroutineDispatcher() {
    public abstract val immediate: MainDispatcherBase

    public override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        parallelism.checkParallelism()
        return this
    }

    override fun toString(): String = describe() ?: "$classSimpleName@$hexAddress"

    fun describe(): String? {
        val main = DispatcherRegistry.main
        if (this === main) return "Dispatchers.Main"
        // the main dispatcher may not support an immediate variant
        try {
            // When that exception is thrown, describe returns null and toString falls back to the
            // class name and hex address.
            if (this === main.immediate) return  "Dispatchers.Main.immediate"
        } catch (ignore: UnsupportedOperationException) {}
        return null
    }
}
