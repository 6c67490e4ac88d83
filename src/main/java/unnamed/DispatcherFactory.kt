package unnamed

/**
 * 用于创建 [MainDispatcherBase] 的工厂。
 */
public interface DispatcherFactory {

    /** 加载优先级. */
    public val loadPriority: Int

    /** 出错时的提示信息. */
    public fun hintOnError(): String?

    /** 创建 [MainDispatcherBase] 实例. */
    public fun createDispatcher(allFactories: List<DispatcherFactory>): MainDispatcherBase
}
