/*
 * Shows a fixed-size loading overlay that can be closed neither by an outside touch nor by the
 * back key. onCreateView sets the window flags and a transparent background, then inflates
 * dialog_new_loading. onResume installs the listener that swallows the back key, and onViewCreated
 * then resizes the window to a 90dp square. The dialog takes no arguments and shows no text set
 * from code.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.content.DialogInterface
import android.content.res.Resources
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
import com.pelnemex.photoenhancer.databinding.DialogNewLoadingBinding

class NewLoadingDialog : DialogFragment() {

    private lateinit var binding: DialogNewLoadingBinding

    companion object {
        fun newInstance() =
            NewLoadingDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
            // Clearing the dim flag keeps whatever is behind the overlay undarkened.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        this.dialog?.setCanceledOnTouchOutside(false)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_new_loading, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reinstalled on every resume, after the dialog exists.
        dialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            onBackKey(
                dialog,
                keyCode,
                event
            )
        }
    }

    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // True consumes back presses, both down and up, so the dialog stays open; other keys
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.attributes?.apply {
            // Uses the system display metrics, not those of the hosting context.
            val density: Float = Resources.getSystem().displayMetrics.density
            // Rounds 90dp to the nearest pixel: at density 2.75, 247.5 + 0.5 gives 248; at density
            // 1.5, 135 + 0.5 truncates to 135.
            val px = (90 * density + 0.5f).toInt()
            width = px
            height = px
            // Assigning the params back is what makes the window apply the new width and height.
            dialog?.window?.attributes = this
        }
    }
}
