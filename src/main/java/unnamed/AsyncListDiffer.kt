/*
 * Sets up what a list differ for a BaseQuickAdapter needs: an update callback bound to the
 * adapter, a main-thread executor, and a background executor that falls back to the main thread
 * when DifferConfig gives none. That fallback reads mainThreadExecutor, so keep it declared first.
 * Listeners sit in a CopyOnWriteArrayList, so iteration tolerates concurrent changes.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/**
 * 列表差异比较器，持有 Adapter、差异配置以及主线程与后台执行器
 */
class AsyncListDiffer<T>(private val adapter: BaseQuickAdapter<T, *>, private val config: DifferConfig<T>) {
    // 用于通知 Adapter 应用更新
    private val listUpdateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)

    // 主线程执行器，切换回主线程用
    private val mainThreadExecutor: Executor = MainThreadExecutor()

    // 后台执行器（优先使用配置中的执行器，否则使用主线程执行器）
    private var backgroundExecutor: Executor = config.backgroundExecutor() ?: mainThreadExecutor

    // 数据变化监听器集合
    private val listeners: MutableList<Any> = CopyOnWriteArrayList()

    /**
     * 主线程执行器实现
     */
    private class MainThreadExecutor : Executor {
        // Bound to the main looper, so every posted command runs on the UI thread whichever thread
        // calls execute.
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
