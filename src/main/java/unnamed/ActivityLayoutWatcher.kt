/*
 * Watches an activity's root view and, once when attached and again after every global layout
 * pass, scans the view tree and binds click handling to each view whose text is non-empty and at
 * most 300 characters long. The companion keeps one watcher per activity hashCode. startTracking
 * creates or reuses a watcher and attaches it. stopTracking removes it from the map and detaches
 * it. Every entry point first asks CrashShield whether to skip and passes any Throwable to
 * CrashShield.handleException instead of letting it escape.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor is private, so watchers are created only through startTracking and each activity
 * hashCode maps to at most one watcher.
 */
class ActivityLayoutWatcher private constructor(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    companion object {
        /**
         * 以 Activity 的 hashCode 保存观察者，在 stopTracking 中移除
         */
        private val activityWatchers: MutableMap<Int, ActivityLayoutWatcher>? = HashMap()

        fun startTracking(activity: Activity) {
            val hashCode = activity.hashCode()
            val watchers = getWatchers()
            // A repeated startTracking for the same activity reuses the stored watcher, and attach
            // then returns early because the watcher is already attached.
            var watcher = watchers!![hashCode]
            if (watcher == null) {
                watcher = ActivityLayoutWatcher(activity)
                watchers[hashCode] = watcher
            }
            startSafely(watcher)
        }

        fun stopTracking(activity: Activity) {
            val hashCode = activity.hashCode()
            val watchers = getWatchers()
            // The entry is removed before detaching, so a later startTracking for the same
            // activity builds a new watcher.
            val watcher = watchers!!.remove(hashCode)
            if (watcher != null) {
                stopSafely(watcher)
            }
        }

        private fun getWatchers(): MutableMap<Int, ActivityLayoutWatcher>? {
            if (CrashShield.isObjectIgnored(ActivityLayoutWatcher::class.java)) {
                return null
            }
            try {
                return activityWatchers
            } catch (e: Throwable) {
                CrashShield.handleException(e, ActivityLayoutWatcher::class.java)
                return null
            }
        }

        private fun startSafely(watcher: ActivityLayoutWatcher) {
            if (CrashShield.isObjectIgnored(ActivityLayoutWatcher::class.java)) {
                return
            }
            try {
                watcher.attach()
            } catch (e: Throwable) {
                CrashShield.handleException(e, ActivityLayoutWatcher::class.java)
            }
        }

        private fun stopSafely(watcher: ActivityLayoutWatcher) {
            if (CrashShield.isObjectIgnored(ActivityLayoutWatcher::class.java)) {
                return
            }
            try {
                watcher.detach()
            } catch (e: Throwable) {
                CrashShield.handleException(e, ActivityLayoutWatcher::class.java)
            }
        }

        private fun scanViews(watcher: ActivityLayoutWatcher) {
            if (CrashShield.isObjectIgnored(ActivityLayoutWatcher::class.java)) {
                return
            }
            try {
                // The inner catch silently drops any Exception from the scan. Only Throwables that
                // are not Exceptions reach CrashShield.
                try {
                    // The root and the activity both come from the weak reference; if the activity
                    // is gone, either may be null and the scan ends without binding anything.
                    val root = RootViewLocator.getRootView(watcher.activityRef.get())
                    val activity = watcher.activityRef.get()
                    if (root == null || activity == null) {
                        return
                    }
                    for (candidate in ViewHierarchyScanner.collectViews(root)) {
                        if (ViewSkipFilter.shouldSkip(candidate)) {
                            continue
                        }
                        val text = ViewHierarchyScanner.extractText(candidate)
                        // For example, an empty label or a 301-character text is skipped, while a
                        // 300-character text is bound using the activity's localClassName.
                        if (text.isNotEmpty() && text.length <= 300) {
                            ViewClickBinder.bind(candidate, root, activity.localClassName)
                        }
                    }
                } catch (ignored: Exception) {
                }
            } catch (e: Throwable) {
                CrashShield.handleException(e, ActivityLayoutWatcher::class.java)
            }
        }
    }

    /**
     * The map in the companion holds this watcher strongly, so the activity is referenced only
     * weakly to avoid keeping it alive through the map.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * getAndSet makes attach and detach act only on a real state change, so repeated calls
     * register or remove the listener at most once.
     */
    private val attached = AtomicBoolean(false)
    fun scheduleScan() {
        if (CrashShield.isObjectIgnored(this)) {
            return
        }
        try {
            val runnable = Runnable { scanViews(this) }
            // The scan touches views, so it runs inline when already on the main looper's thread
            // and is otherwise posted to the main handler.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                runnable.run()
            } else {
                mainHandler.post(runnable)
            }
        } catch (e: Throwable) {
            CrashShield.handleException(e, this)
        }
    }

    fun attach() {
        if (CrashShield.isObjectIgnored(this)) {
            return
        }
        try {
            if (attached.getAndSet(true)) {
                return
            }
            val root = RootViewLocator.getRootView(activityRef.get()) ?: return
            val observer = root.viewTreeObserver
            // The listener is added, and the first scan scheduled, only while the observer is
            // alive; otherwise attach leaves the flag set and does nothing more.
            if (observer.isAlive) {
                observer.addOnGlobalLayoutListener(this)
                scheduleScan()
            }
        } catch (e: Throwable) {
            CrashShield.handleException(e, this)
        }
    }

    fun detach() {
        if (CrashShield.isObjectIgnored(this)) {
            return
        }
        try {
            if (!attached.getAndSet(false)) {
                return
            }
            val root = RootViewLocator.getRootView(activityRef.get()) ?: return
            val observer = root.viewTreeObserver
            if (!observer.isAlive) {
                return
            }
            observer.removeOnGlobalLayoutListener(this)
        } catch (e: Throwable) {
            CrashShield.handleException(e, this)
        }
    }

    /**
     * Layout callbacks come on the UI thread, so scheduleScan runs the scan inline after every
     * layout pass.
     */
    override fun onGlobalLayout() {
        if (CrashShield.isObjectIgnored(this)) {
            return
        }
        try {
            scheduleScan()
        } catch (e: Throwable) {
            CrashShield.handleException(e, this)
        }
    }
}
