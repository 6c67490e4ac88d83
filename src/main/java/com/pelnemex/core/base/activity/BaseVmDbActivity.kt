/*
 * Extends the ViewModel activity base so the layout is inflated through DataBinding, and the
 * binding is ready before initData and initView run.
 */
package com.pelnemex.core.base.activity

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelnemex.core.base.viewmodel.BaseViewModel

/**
 * 项目中的所有 ViewModelActivity 基类，需要使用 DataBinding 的清引用该类
 * @property mDatabind DB
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmActivity<VM>() {

    /** [DataBinding] 的实例 */
    lateinit var mDatabind: DB

    val binding: DB get() = mDatabind

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate so the base calls setupContentView instead of
        // setContentView.
        customContent = true
        super.onCreate(savedInstanceState)
    }

    override fun setupContentView() {
        //创建DataBinding
        mDatabind = DataBindingUtil.setContentView(this, getLayoutId())
        //设置 LifecycleOwner，用于 liveData 在xml中刷新
        mDatabind.lifecycleOwner = this
    }
}
