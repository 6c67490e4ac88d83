package unnamed

import android.app.ProgressDialog
import android.content.Context

/**
 * One progress dialog at a time: show() replaces the one still open.
 */
object ProgressDialogUtil {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    fun show(context: Context, message: String) {
        dismiss()
        dialog = ProgressDialog(context).apply {
            setMessage(message)
            // Outside taps don't close it; back still can, and dismiss() then only drops the
            // reference.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
