package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.dratalor.accountui.databinding.WxaccountLoadingDialogBinding

/**
 * A progress dialog with a message and, when it can be cancelled, a cancel button.
 */
open class LoadingDialog(context: Context) : BaseDialog(context) {

    /**
     * Inflated at construction, so setup and setProgress work before the dialog is shown.
     */
    private val binding = WxaccountLoadingDialogBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // A transparent window lets the layout's own background show instead of the default frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * showProgress shows the spinner; canCancel shows the cancel button and lets back and
     * outside touches cancel the dialog.
     */
    fun setup(message: String?, showProgress: Boolean, canCancel: Boolean) {
        binding.tv.text = message ?: ""
        binding.tv.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.progressBar.visibility = if (showProgress) View.VISIBLE else View.GONE
        binding.vDivider.visibility = if (canCancel) View.VISIBLE else View.GONE
        binding.tvCancel.visibility = if (canCancel) View.VISIBLE else View.GONE
        // cancel() notifies the cancel listener before it dismisses.
        binding.tvCancel.setOnClickListener { cancel() }
        setCancelable(canCancel)
    }

    fun setProgress(progress: String) {
        binding.tv.text = progress
        // This shows the text even when setup hid it for an empty message.
        binding.tv.visibility = View.VISIBLE
    }
}
