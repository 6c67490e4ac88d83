/*
 * Shows a loading dialog whose message follows stringLiveData in a ShareViewModel owned by the
 * parent fragment. Because of that, it must be shown as a child fragment. A cancel, such as
 * pressing back, is passed on to cancelListener, while touches outside do not cancel it. show
 * removes the same instance before re-adding it and swallows any exception from the transaction.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.databinding.DialogLoadingBinding
import com.pelnemex.photoenhancer.ui.ShareViewModel
import unnamed.CancelListener

class PicFixProgressDialog(var cancelListener: CancelListener? = null) : DialogFragment() {
    private lateinit var binding: DialogLoadingBinding
    /**
     * requireParentFragment throws IllegalStateException if the dialog was not added through a
     * fragment's child manager. The access happens in onViewCreated.
     */
    private val shareViewModel: ShareViewModel by viewModels({ requireParentFragment() })

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelListener?.onCancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.addFlags(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        // Color value 0 is fully transparent, so only the inflated layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_loading, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new string replaces the loading text while this dialog is started.
        shareViewModel.stringLiveData.observe(this) {
            binding.loadingTv.text = it
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            // Removing this first lets show be called again on an instance that is already added.
            // Any exception, such as one thrown after the state is saved, is printed, and the
            // dialog then does not appear.
            ft.remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
