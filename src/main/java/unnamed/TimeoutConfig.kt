/*
 * Hands every caller the same fixed default timeout of 60.
 */
package unnamed

/**
 * 统一超时配置管理
 */
object TimeoutConfig {
    /**
     * 获取默认超时时间
     */
    @JvmStatic
    fun getDefaultTimeout(): Int {
        return 60
    }
}
