package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Bus for LoginEvent. Events are delivered on the main thread to the observers registered at that
 * moment; nothing is kept for later observers.
 */
object LoginEventBus {

    /**
     * Java callers reach the object through instance.
     */
    val instance: LoginEventBus
        get() = this

    /**
     * Copy-on-write lets dispatch iterate while an observer adds or removes observers from its
     * callback.
     */
    private val observers = CopyOnWriteArrayList<(LoginEvent) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Observes until the owner is destroyed.
     */
    fun observe(owner: LifecycleOwner, observer: (LoginEvent) -> Unit) {
        // A destroyed owner never sends ON_DESTROY again, so adding here would keep the observer
        // forever.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        // Adding the same lambda twice delivers each event to it twice.
        observers.add(observer)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observers.remove(observer)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /**
     * Observes for the life of the process.
     */
    fun observe(observer: (LoginEvent) -> Unit) {
        // This is never removed, so the observer and what it captures live as long as the process.
        observers.add(observer)
    }

    fun post(event: LoginEvent) {
        // Delivery is synchronous on the main thread; from other threads it is queued and runs
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event)
        } else {
            mainHandler.post { dispatch(event) }
        }
    }

    private fun dispatch(event: LoginEvent) {
        observers.forEach { it(event) }
    }
}
