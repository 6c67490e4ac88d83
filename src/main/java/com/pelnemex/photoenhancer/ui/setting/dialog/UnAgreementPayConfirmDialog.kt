/*
 * Shows a cancel/confirm prompt as a DialogFragment whose two buttons both route through onClick.
 * Cancel only dismisses. Confirm first calls the listener passed to setConfirmListener and then
 * dismisses, so if no listener is set, confirm just closes the dialog. Window styling happens in
 * onCreateView, and the size is applied in onResume, once the dialog window is showing.
 */
package com.pelnemex.photoenhancer.ui.setting.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelnemex.photoenhancer.R
import unnamed.ScreenUtil
import unnamed.UnAgreementConfirmListener

class UnAgreementPayConfirmDialog : DialogFragment(), View.OnClickListener {

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel_tv -> dismiss()
            R.id.confirm_tv -> {
                confirmListener?.onConfirm()
                dismiss()
            }
        }
    }

    private var confirmListener: UnAgreementConfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.addFlags(Window.FEATURE_NO_TITLE)
        // Outside taps do not close the dialog, so the prompt stays until a button or another
        // cancel path ends it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        return inflater.inflate(R.layout.dialog_unagreement_pay_confirm, container, false)
    }

    override fun onResume() {
        super.onResume()
        val layoutParams = dialog?.window?.attributes
        if (layoutParams != null) {
            // The width is the screen width minus ScreenUtil.dp2px(100), a 50-unit margin on each
            // side; if dp2px(100) gives 300 on a 1080-px-wide screen, the dialog is 780 px wide.
            layoutParams.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(50 * 2)
        }
        if (layoutParams != null) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // Assigning the attributes back is what makes the changed width and height take effect on
        // the window.
        dialog?.window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    fun setConfirmListener(listener: UnAgreementConfirmListener) {
        confirmListener = listener
    }
}
