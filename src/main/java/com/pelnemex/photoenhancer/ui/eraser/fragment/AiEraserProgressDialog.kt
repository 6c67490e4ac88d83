/*
 * Shows a loading dialog whose text follows progressText in the AiEraserViewModel of the
 * aiEraserFragment navigation graph, the instance the eraser screen also uses. User cancellation
 * is forwarded to an optional CancelCallback given to the constructor. Touches outside the dialog
 * do not cancel it. Because the callback cannot survive recreation, a recreated dialog without one
 * dismisses itself.
 */
package com.pelnemex.photoenhancer.ui.eraser.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.navigation.navGraphViewModels
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.databinding.DialogLoadingBinding
import com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel
import unnamed.CancelCallback

/**
 * The callback is passed to the constructor, not through arguments, so it is null whenever the
 * system recreates the dialog.
 */
class AiEraserProgressDialog(private var cancelCallback: CancelCallback? = null
) : DialogFragment() {

    private val viewModel: AiEraserViewModel by navGraphViewModels(R.id.aiEraserFragment)

    private lateinit var binding: DialogLoadingBinding

    private fun setLoadingText(text: String?) {
        binding.loadingTv.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has lost its callback, so it goes; the host shows a
        // new one while the erase runs.
        if (savedInstanceState != null && cancelCallback == null) dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // With no callback, cancelling just closes the dialog.
        cancelCallback?.onCancel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        dialog?.window?.addFlags(Window.FEATURE_NO_TITLE)
        // Touches outside are ignored, but the dialog stays cancelable in other ways, and those
        // reach onCancel.
        dialog?.setCanceledOnTouchOutside(false)
        // The window background is transparent, so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_loading, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading text changes whenever progressText changes, as long as the dialog is at
        // least started.
        viewModel.progressText.observe(this) {
            setLoadingText(it)
        }
    }
}
