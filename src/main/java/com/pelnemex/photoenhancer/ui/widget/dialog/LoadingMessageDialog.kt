/*
 * Displays a loading message overlay that the user cannot dismiss, because outside touches are
 * ignored and the back key is consumed. onCreateView first adjusts the window: it allows locking
 * while the screen is on, removes the dim behind the dialog and makes the background transparent.
 * It then inflates dialog_loading_message. The dialog takes no arguments and sets no text.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.databinding.DialogLoadingMessageBinding

/**
 * des: 加载消息提示框
 */
class LoadingMessageDialog : DialogFragment() {
    private lateinit var binding: DialogLoadingMessageBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
            // Without the dim flag, the screen content behind the overlay stays at full
            // brightness.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        this.dialog?.setCanceledOnTouchOutside(false)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_loading_message, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume, when the dialog exists; each resume installs the listener again.
        dialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            onBackKey(dialog, keyCode, event)
        }
    }

    /**
     * Returning true consumes both down and up back events so back never cancels the dialog; every
     * other key gets false and default handling.
     */
    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    companion object {
        fun newInstance() = LoadingMessageDialog()
    }
}
