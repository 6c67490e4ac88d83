/*
 * Adds a one-second delay before the loading dialog appears to the account screens. A pending show
 * is cancelled when hideLoadingDialog runs, so work that ends within the second never shows a
 * dialog.
 */
package com.dratalor.accountui.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.viewbinding.ViewBinding
import com.pelnemex.mvvmframework.BaseViewBindingActivity
import unnamed.LoadingDialog

abstract class BaseAccountActivity<T : ViewBinding> : BaseViewBindingActivity<T>() {
    /**
     * Built only on the first call, so later shows reuse the first call's message and flags.
     */
    private var runnable: Runnable? = null
    private val handler: Handler = Handler(Looper.getMainLooper()) {true}

    override fun hideLoadingDialog() {
        super.hideLoadingDialog()
        runnable?.let { handler.removeCallbacks(it) }
    }

    override fun initLoadingDialog(message: String?, isLock: Boolean, canCancel: Boolean): LoadingDialog {
        return LoadingDialog(this).apply {
            // The second argument is always true, whatever isLock is.
            setup(message, true, canCancel)
        }
    }

    // The loading dialog is shown only after a one-second delay
    override fun showLoadingDialog(message: String?, isLock: Boolean, canCancel: Boolean) {
        if (runnable == null) {
            runnable = Runnable {super.showLoadingDialog(message, isLock, canCancel)}
        }

        // Each call posts again; removeCallbacks clears every pending post of this Runnable.
        runnable?.let { handler.postDelayed(it,1000L) }
    }
}
