/*
 * Base activity that feeds each incoming intent to initVariables, builds view models from the
 * application-wide factory, and manages one loading dialog along with soft-keyboard helpers. The
 * dialog is created on first show and reused until it is hidden or the activity is destroyed.
 * Cancelling it routes to onCancelDialog. Subclasses customise behaviour through the open hooks
 * instead of the lifecycle methods.
 */
package com.pelnemex.mvvmframework

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import unnamed.BaseDialog
import unnamed.LoadingDialog

abstract class BaseActivity : AppCompatActivity() {
    private var loadingDialog: LoadingDialog? = null

    open fun initVariables(intent: Intent) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // initVariables runs before super.onCreate, so the fields it sets are ready before
        // framework restoration and subclass setup begin.
        intent?.apply {
            initVariables(this)
        }
        super.onCreate(savedInstanceState)
    }

    fun vmFactory(): ViewModelProvider.Factory? {
        return MVVMApplication.viewModelFactory
    }

    fun <T : BaseViewModel> vm(owner: ViewModelStoreOwner, vmClass: Class<T>): T? {
        // Returns null when MVVMApplication never attached, since no factory exists then.
        val factory = vmFactory() ?: return null
        return ViewModelProvider(owner, factory).get(vmClass)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            initVariables(this)
        }
    }

    open fun initLoadingDialog(msg: String?, touchCancel: Boolean, finish: Boolean): LoadingDialog {
        val dialog = LoadingDialog(this).apply {
            // touchCancel is not used here; cancelability is applied by setCancelable in
            // showLoadingDialog.
            setup(msg ?: "", true, finish)
            setOnCancelListener(object : BaseDialog.OnCancelListener {
                override fun onCancel() {
                    onCancelDialog()
                }

            })
        }
        return dialog
    }



    fun changeLoadingDialogProgress(progress:String) {
        this.loadingDialog?.setProgress(progress)
    }

    open fun showLoadingDialog(desc: String?, touchCancel: Boolean, finish: Boolean = false) {
        if (!isFinishing && !isDestroyed) {
            // A dialog that is already showing is left as it is, so a second call does not update
            // its message.
            if (loadingDialog?.isShowing() == true) return
            if (loadingDialog == null) {
                loadingDialog = initLoadingDialog(desc, touchCancel, finish)
            }

            loadingDialog?.setCancelable(touchCancel)
            loadingDialog?.show()
        }
    }

    open fun hideLoadingDialog() {
        // While the activity is finishing, the dialog is kept; onDestroy dismisses it instead.
        if (!isFinishing && !isDestroyed) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    open fun onCancelDialog() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // By now isDestroyed is true, so the dialog is dismissed here directly.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun openKeyBord(mEditText: EditText) {
        Log.d("TAG", "openKeyBord")
        val imm = mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mEditText.requestFocus()
        imm.showSoftInput(mEditText, 0)
    }

    fun closeKeyBord() {
        Log.d("TAG", "closeKeyBord")
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        var token = currentFocus?.windowToken
        // With no focused view, the decor view's token is used so the keyboard can still be
        // hidden.
        if (token == null) {
            token = window.decorView.windowToken
        }
        imm.hideSoftInputFromWindow(token, 0)
    }
}
