/*
 * Shows a loading overlay as a DialogFragment whose message comes from its arguments. newInstance
 * stores the text under ARG_PARAM_KEY. onCreateView styles the dialog window and sets binding, and
 * onViewCreated then writes the message into loadingTv. A missing or empty message falls back to
 * the key_processing string.
 */
package com.pelnemex.photoenhancer.ui.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment

import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.databinding.DialogLoadingBinding

class LoadingDialog : DialogFragment() {
    /**
     * Set in onCreateView, so it must not be read before that callback runs.
     */
    private lateinit var binding: DialogLoadingBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        this.dialog?.window?.addFlags(Window.FEATURE_NO_TITLE)
        this.dialog?.setCanceledOnTouchOutside(false)
        // The transparent background leaves only the inflated layout visible.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_loading, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance() stores "", which takeIf turns to null, so key_processing is shown;
        // newInstance("Saving") shows "Saving".
        val text = arguments?.getString(ARG_PARAM_KEY)?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.key_processing)
        binding.loadingTv.text = text
    }

    companion object {
        const val ARG_PARAM_KEY = "messageText"

        fun newInstance(messageText: String = "") = LoadingDialog().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM_KEY, messageText)
            }
        }
    }
}
