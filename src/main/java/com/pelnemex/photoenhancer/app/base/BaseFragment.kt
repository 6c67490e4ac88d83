/*
 * Base fragment adding permission helpers, a fragment-level loading indicator and keyboard hiding
 * on pause. requestPermissions passes the list to Permissions and turns its result into a call to
 * one of two lambdas. requestWriteExternalStoragePermission builds on requestPermissions. The
 * init, observer and lazy-load hooks are empty defaults for subclasses.
 */
package com.pelnemex.photoenhancer.app.base

import android.Manifest
import android.os.Build
import androidx.databinding.ViewDataBinding
import com.pelnemex.core.base.fragment.BaseVmDbFragment
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.hideKeyboard
import com.pelnemex.photoenhancer.app.ext.openAppSettings
import com.pelnemex.photoenhancer.app.ext.showPermissionDialog
import unnamed.LoadingExt
import unnamed.Permissions

abstract class BaseFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {

    val className = this.javaClass.simpleName

    companion object {
        /**
         * Runs granted only when isAll is true, so a partial grant, where some permissions were
         * allowed, still runs denied.
         */
        private fun handlePermissionResult(
            granted: () -> Unit,
            denied: () -> Unit,
            isAll: Boolean,
            grantedList: List<String>,
            deniedList: List<String>
        ) {
            if (isAll) {
                granted.invoke()
            } else {
                denied.invoke()
            }
        }
    }

    override fun initData() {
    }

    override fun initObservers() {
    }

    override fun onLazyLoad() {
    }

    override fun showLoading(message: String) {
        LoadingExt.showFragmentLoading(this, message)
    }

    override fun dismissLoading() {
        LoadingExt.dismissFragmentLoading(this)
    }

    /**
     * Supplies 300L as the delay the parent uses before lazy loading.
     */
    override fun lazyLoadDelay() = 300L

    fun requestPermissions(
        permissions: List<String>,
        granted: () -> Unit,
        denied: () -> Unit
    ) {
        Permissions.with(this).permissions(permissions)
            .request { isAll, grantedList, deniedList ->
                handlePermissionResult(
                    granted,
                    denied,
                    isAll,
                    grantedList,
                    deniedList
                )
            }
    }

    fun requestWriteExternalStoragePermission(granted: () -> Unit) {
        // From API 29 (Q) on, the callback runs at once with no request; below that,
        // WRITE_EXTERNAL_STORAGE is requested and a denial shows a dialog whose positive button
        // opens the app settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            granted()
        } else {
            requestPermissions(listOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), granted = {
                granted()
            }, denied = {
                showPermissionDialog(
                    getString(R.string.need_permission_tips),
                    getString(R.string.permission_dialog_title),
                    getString(R.string.key_go_to_setting),
                    positiveAction = {
                        openAppSettings()
                    },
                    negativeText = getString(R.string.i_know)
                )
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs after super.onPause, so the keyboard is hidden on every pause, using the host
        // activity, which may be null.
        hideKeyboard(activity)
    }
}
