/*
 * Shows a confirm/cancel dialog from layout_confirm_dialog that neither outside touches nor the
 * back key can cancel, and forwards each button click to a ConfirmCallback the caller supplies.
 * Construction wires the buttons through initViews at once. The callback is read only when a click
 * happens, so calling setListener after construction still takes effect. With no listener a click
 * does nothing, and neither click handler calls dismiss.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView

import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.ui.widget.dialog.core.BaseDialog

class ConfirmDialog(context: Context) : BaseDialog(context, R.layout.layout_confirm_dialog) {
    private var listener: ConfirmCallback? = null

    init {
        initViews()
    }

    private fun initViews() {
        // This call goes through the override below, so passing false skips attaching the cancel
        // listener.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // findViewById yields null when the layout has no such id, so the safe calls below then
        // skip wiring that button.
        val confirmTv: TextView? = findViewById(R.id.confirm_tv)
        val cancelTv: TextView? = findViewById(R.id.cancel_tv)

        confirmTv?.setOnClickListener {
            onConfirmClick(it)
        }
        cancelTv?.setOnClickListener {
            onCancelClick(it)
        }
    }


    private fun onConfirmClick(v: View) {
        listener?.onConfirm()
    }

    private fun onCancelClick(v: View) {
        listener?.onCancel()
    }

    fun setListener(callback: ConfirmCallback?) {
        listener = callback
    }

    override fun show() {
        super.show()
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        // A cancel listener is attached only when cancelable is true, which initViews never
        // passes.
        if (cancelable)
            setOnCancelListener { onCancelListenerFired(it) }
    }

    private fun onCancelListenerFired(di: DialogInterface) {
    }

    override fun dismiss() {
        super.dismiss()
    }

    /**
     * 点击回调
     */
    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }
}
