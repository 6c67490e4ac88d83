package com.pelnemex.core.base.activity

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.net.manager.ConnectivityWatcher
import unnamed.NetState
import unnamed.TypeUtil

/**
 * 项目中的所有 ViewModelActivity 基类，不需要使用 DataBinding 的清引用该类
 * @property mViewModel VM
 */
abstract class BaseVmActivity<VM : BaseViewModel> : AppCompatActivity() {

    /** 是否需要使用自定义的 ContentView */
    var customContent = false

    /** [BaseViewModel] 的实例 */
    lateinit var mViewModel: VM

    val viewModel: VM get() = mViewModel

    /**
     * 创建 viewModel ，会自动帮助创建泛型 VM 的实例
     */
    private fun createViewModel(): VM = ViewModelProvider(this).get(TypeUtil.genericClass(this))

    /**
     * customContent must be set before this runs; BaseVmDbActivity sets it to take the DataBinding
     * path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!customContent) {
            setContentView(getLayoutId())
        } else {
            setupContentView()
        }
        initialize(savedInstanceState)
    }

    /**
     * The view model is created first because observeViewModel and the subclass hooks all read
     * mViewModel.
     */
    fun initialize(savedInstanceState: Bundle?) {
        // 创建 ViewModel
        mViewModel = createViewModel()
        // 监听 viewModel 值的变化
        observeViewModel()
        initObservers()
        // 初始化数据
        initData(savedInstanceState)
        // 初始化视图
        initView(savedInstanceState)
        // 监听网络状态的变化
        ConnectivityWatcher(this).observe(this, { netState ->
            handleNetState(netState)
        })
    }

    /**
     * 使用自定义的 contentView 时重写该方法，将 contentView 和 DataBinding 绑定
     */
    open fun setupContentView() {
    }

    /** 监听网络状态的变化 */
    @CallSuper
    open fun handleNetState(netState: NetState) {
    }

    /** 观察 ViewModel */
    fun observeViewModel() {
        // This activity is the owner, so these observers stop once it is destroyed.
        mViewModel.appUiModel.toastData.observe(this, {
            showMessage(it)
        })
        // A finish event only hides the loading indicator; the activity stays open.
        mViewModel.appUiModel.finishEvent.observe(this, {
            dismissLoading()
        })
    }

    /** 获取 ContentViewId 或者在[setupContentView]中完成 DataBinding 的初始化 */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化数据
     * @param savedInstanceState Bundle?
     */
    open fun initData(savedInstanceState: Bundle?) {}

    /**
     * 初始化视图
     */
    open fun initView(savedInstanceState: Bundle?) {}

    /** 观察数据 */
    abstract fun initObservers()

    /**
     * 显示 toast
     * @param message String
     */
    open fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * 显示 loading
     */
    abstract fun showLoading(message: String)

    /**
     * 隐藏 loading
     */
    abstract fun dismissLoading()
}
