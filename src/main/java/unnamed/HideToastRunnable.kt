package unnamed

import android.view.View

/**
 * Hides the policy hint view when run.
 */
class HideToastRunnable(private val view: View) : Runnable {
    override fun run() {
        // GONE, not INVISIBLE, so the hint stops taking layout space.
        view.visibility = View.GONE
    }
}
