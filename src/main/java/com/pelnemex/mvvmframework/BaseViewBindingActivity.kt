/*
 * Base activity that finds its ViewBinding class from the first type argument of the nearest
 * parameterized superclass, inflates it reflectively and sets it as the content view. After
 * inflation the hooks run in order: initViewModel, initView, then initData. A new intent reruns
 * initView and initData. Status bar styling is applied first, driven by overridable flags.
 */
package com.pelnemex.mvvmframework

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import unnamed.UtilFunctions

abstract class BaseViewBindingActivity<T : ViewBinding> : BaseActivity() {
    protected lateinit var viewBinding: T

    abstract fun initData()

    abstract fun initView()

    abstract fun initViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBar()
        var superClass = javaClass.genericSuperclass
        var parameterizedType = superClass as? ParameterizedType
        var inflate: Method? = null
        var entityClass : Class<T>? = null
        // Walk up the class hierarchy until the superclass that binds T
        while (parameterizedType == null){
            // MyActivity : BaseViewBindingActivity<MyBinding> matches with no steps; a subclass of
            // MyActivity takes one step up.
            val superClazz = (superClass as Class<*>).genericSuperclass
            superClass = superClazz
            parameterizedType = superClass as? ParameterizedType
        }
        entityClass = parameterizedType.actualTypeArguments.getOrNull(0) as Class<T>?
        var viewBinding: ViewBinding? = null
        // Inflate the binding through its static inflate(LayoutInflater)
        try {
            inflate = entityClass?.getDeclaredMethod("inflate", LayoutInflater::class.java)
            viewBinding = (inflate?.invoke(null, layoutInflater) as ViewBinding)
            setContentView(viewBinding.root)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
        // Any of the caught reflection failures leaves viewBinding null, so the activity finishes
        // without running the init hooks.
        if (viewBinding == null) {
            finish()
            return
        } else {
            this.viewBinding = viewBinding as T
        }
        initViewModel()
        initView()
        initData()
    }

    /**
     * Called from onCreate before inflation; initStatusBar runs last, so subclasses can adjust
     * after the defaults are applied.
     */
    open fun setStatusBar() {
        //是否沉侵布局
        UtilFunctions.setWindowFullScreen(this, isFitSystem())
        //状态栏透明化
        if (isStatusBarTranslucent()) {
            UtilFunctions.fullTransparencyStatusBar(this)
        }
        //状态栏颜色
        if (!UtilFunctions.setStatusBarDarkTheme(this, isStatusBarDark())) {
            //如果不支持设置深色主题 为了兼容哪些状态栏背景白色字看不清的
            UtilFunctions.setStatusBarColor(this, 0x55000000)
        }
        initStatusBar()
    }

    open fun initStatusBar() {}

    open fun isFitSystem() = false

    open fun isStatusBarTranslucent() = false

    open fun isStatusBarDark() = true

    /**
     * super first feeds the intent to initVariables. initViewModel is not repeated, so existing
     * view models are kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initView()
        initData()
    }
}
