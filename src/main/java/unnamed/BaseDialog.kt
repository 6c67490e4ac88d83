package unnamed

import android.app.Dialog
import android.content.Context

/**
 * A dialog that reports a cancel (back key, outside touch or its own cancel button) to one
 * listener.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    interface OnCancelListener {
        fun onCancel()
    }

    fun setOnCancelListener(listener: OnCancelListener) {
        // Wraps Dialog's own cancel listener, so a later call replaces the earlier one.
        setOnCancelListener { listener.onCancel() }
    }
}
