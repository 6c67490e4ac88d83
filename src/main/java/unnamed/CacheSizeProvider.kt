package unnamed

import android.app.ActivityManager
import android.content.Context

/**
 * Number of service proxies to keep: one per 8 MB of the app's memory class, at least 4.
 */
class CacheSizeProvider {

    fun calculate(context: Context): Int {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // e.g. a memoryClass of 256 gives 32; 24 gives 3, which is raised to 4.
        return maxOf(4, activityManager.memoryClass / 8)
    }

    companion object {
        val instance: CacheSizeProvider by lazy { CacheSizeProvider() }
    }
}
