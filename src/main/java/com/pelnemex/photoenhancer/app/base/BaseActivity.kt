/*
 * Base activity that sends the parent's loading calls to LoadingExt's activity-level indicator and
 * leaves observer setup empty for subclasses to override.
 */
package com.pelnemex.photoenhancer.app.base

import androidx.databinding.ViewDataBinding
import com.pelnemex.core.base.activity.BaseVmDbActivity
import com.pelnemex.core.base.viewmodel.BaseViewModel
import unnamed.LoadingExt

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    val className = this.javaClass.simpleName

    override fun initObservers() {
    }

    override fun dismissLoading() {
        LoadingExt.dismissActivityLoading(this)
    }

    override fun showLoading(message: String) {
        LoadingExt.showActivityLoading(this, message)
    }
}
