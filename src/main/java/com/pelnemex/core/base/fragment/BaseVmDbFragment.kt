/*
 * Base fragment that inflates a data binding layout, creates its view model and runs subclass
 * hooks in a fixed order once the view exists: initView, initObservers, then initData. onLazyLoad
 * runs after a delay on the first resume of each view, and onPageHidden fires on pause and on
 * being hidden.
 */
package com.pelnemex.core.base.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.core.base.viewmodel.BaseViewModel
import unnamed.TypeUtil

/**
 * 项目中的所有 ViewModelFragment 基类，使用 DataBinding
 * @property mViewModel VM
 * @property mDatabind DB
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {

    /** [BaseViewModel] 的实例 */
    lateinit var mViewModel: VM

    /**
     * viewModel, binding and mBinding read the lateinit fields, so they throw if read before
     * onCreateView or onViewCreated has set them.
     */
    val viewModel: VM get() = mViewModel

    /** [ViewDataBinding] 的实例 */
    lateinit var mDatabind: DB

    val binding: DB get() = mDatabind

    val mBinding: DB get() = mDatabind

    /** Log tag: the concrete fragment's class name */
    val TAG: String get() = javaClass.simpleName

    /** 是否已经懒加载 */
    private var lazyLoaded = false

    protected val handler = Handler(Looper.getMainLooper())

    /**
     * A single runnable instance, so onDestroyView can cancel the pending post.
     */
    private val lazyLoadRunnable = Runnable { onLazyLoad() }

    /** 获取布局 id */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /** 初始化视图 */
    abstract fun initView(savedInstanceState: Bundle?)

    /** 观察数据 */
    abstract fun initObservers()

    /** 页面第一次可见时懒加载数据，延迟 [lazyLoadDelay] 毫秒 */
    abstract fun onLazyLoad()

    abstract fun showLoading(message: String)

    abstract fun dismissLoading()

    /** 初始化数据 */
    open fun initData() {}

    /** 懒加载的延迟，毫秒 */
    open fun lazyLoadDelay(): Long = 300L

    /** 页面不再可见时调用 */
    open fun onPageHidden() {}

    /** 在子 Fragment 附加前注册监听，恢复的子 Fragment 也会收到 */
    open fun addFragmentAttachListener() {}

    /**
     * 创建 viewModel，默认按泛型 VM 创建，作用域为当前 Fragment；子类可重写以换用别的作用域
     */
    open fun createViewModel(): VM = ViewModelProvider(this).get(TypeUtil.genericClass(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate, which restores child fragments.
        addFragmentAttachListener()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reset so that a view recreated from the back stack lazy-loads again.
        lazyLoaded = false
        mDatabind = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model exists before initView runs, and observers are attached before initData
        // so the results it posts reach them.
        mViewModel = createViewModel()
        initView(savedInstanceState)
        initObservers()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) {
            lazyLoaded = true
            // Pausing does not cancel this post; only onDestroyView does. E.g. with the default
            // 300 ms, leaving within that time still runs onLazyLoad.
            handler.postDelayed(lazyLoadRunnable, lazyLoadDelay())
        }
    }

    override fun onPause() {
        super.onPause()
        onPageHidden()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding is reported; showing again does not lazy-load, since that happens only in
        // onResume.
        if (hidden) onPageHidden()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(lazyLoadRunnable)
    }
}
