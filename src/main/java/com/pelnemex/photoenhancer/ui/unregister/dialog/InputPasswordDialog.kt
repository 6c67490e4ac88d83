/*
 * Collects a password for the unregister flow and passes it to a StringReceiver listener, normally
 * the parent fragment, which retries the deletion. The error label follows the unregistered
 * LiveData of the view model taken from the parent fragment's store: true shows it, false hides
 * it. Typing hides the label again. Dismissal clears the field and writes false back, so the next
 * showing starts without an error.
 */
package com.pelnemex.photoenhancer.ui.unregister.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.ui.unregister.vm.UnRegisterViewModel
import unnamed.ScreenUtil
import unnamed.StringReceiver

class InputPasswordDialog : DialogFragment(), View.OnClickListener {

    private lateinit var passwordEdit: EditText
    private lateinit var passwordErrorTv: TextView

    /**
     * Set by the parent fragment's attach listener; while it is null, confirming does nothing.
     */
    private var listener: StringReceiver? = null

    /**
     * Resolved from the parent fragment's ViewModelStore rather than this dialog's, so the
     * unregistered state is held by the parent fragment's store, not by this dialog.
     */
    private val viewModel by viewModels<UnRegisterViewModel>(ownerProducer = {
        requireParentFragment()
    })

    fun setListener(listener: StringReceiver) {
        this.listener = listener
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel_tv -> {
                dismiss()
            }
            R.id.confirm_tv -> {
                val password = passwordEdit.text.toString()
                // An empty field is ignored and the dialog stays open; a non-empty password does
                // not close it either, because the parent fragment dismisses it once the result
                // arrives.
                if (TextUtils.isEmpty(password)) return
                listener?.onReceive(password)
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
        return inflater.inflate(R.layout.dialog_input_password, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        passwordEdit.setText("")
        // Setting false hides the error through the observer and leaves no stale error for the
        // next time the dialog opens.
        viewModel.unregistered.value = false
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val params = window?.attributes
        // Width is the screen width less 100dp, so on a 1080px-wide screen at 3x density the
        // dialog is 780px wide; this is reapplied on every resume.
        params?.width = ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(100)
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        view.findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
        passwordEdit = view.findViewById(R.id.password_edit)
        passwordErrorTv = view.findViewById(R.id.password_error_tv)
        passwordEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Any edit hides the error, since the error belonged to the previous attempt.
                passwordErrorTv.visibility = View.INVISIBLE
            }
        })

        viewModel.unregistered.observe(this) {
            updateErrorVisibility(it)
        }
    }

    private fun updateErrorVisibility(visible: Boolean) {
        passwordErrorTv.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }
}
