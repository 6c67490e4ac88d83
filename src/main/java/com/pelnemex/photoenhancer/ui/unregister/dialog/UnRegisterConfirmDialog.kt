/*
 * Asks the user to confirm account deletion. Confirm notifies the UnRegisterConfirmListener set by
 * the parent fragment and then closes the dialog; cancel only closes it. Touches outside the
 * dialog do not dismiss it, and on each resume its width is set to the screen width minus 100dp.
 */
package com.pelnemex.photoenhancer.ui.unregister.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelnemex.photoenhancer.R
import unnamed.ScreenUtil
import unnamed.UnRegisterConfirmListener

class UnRegisterConfirmDialog : DialogFragment(), View.OnClickListener {

    /**
     * Stays null unless setListener runs; while it is null, confirm only closes the dialog.
     */
    private var listener: UnRegisterConfirmListener? = null

    fun setListener(listener: UnRegisterConfirmListener) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_tv -> {
                dismiss()
            }
            R.id.confirm_tv -> {
                // The listener is called before dismiss, so the parent starts the deletion while
                // this dialog is still attached.
                listener?.onUnregisterConfirmed()
                dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.addFlags(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_unregister_confirm, container, false)
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val params = window?.attributes
        params?.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }
}
