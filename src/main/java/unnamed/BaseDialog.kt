package unnamed

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** Base of the framework's dialogs; reports a user cancel through [OnCancelListener]. */
open class BaseDialog(context: Context) : AppCompatDialog(context) {

    interface OnCancelListener {
        fun onCancel()
    }

    fun setOnCancelListener(listener: OnCancelListener?) {
        setOnCancelListener { listener?.onCancel() }
    }
}
