package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A spinner with a message under it; the message can be updated with progress text. */
open class LoadingDialog(context: Context) : BaseDialog(context) {

    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
    }

    init {
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                cornerRadius = 8 * density
                setColor(Color.argb(0xCC, 0, 0, 0))
            }
            addView(ProgressBar(context))
            addView(messageView)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * @param message text under the spinner; empty hides it
     * @param cancelable whether back cancels the dialog
     * @param cancelOnTouchOutside whether a touch outside cancels it
     */
    fun setup(message: String?, cancelable: Boolean, cancelOnTouchOutside: Boolean) {
        setProgress(message ?: "")
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    fun setProgress(progress: String) {
        messageView.text = progress
        messageView.visibility = if (progress.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }
}
