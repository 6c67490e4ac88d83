/*
 * Collects app-wide helpers: checks of the release channel and distribution, a log-in gate placed
 * in front of navigation, reflective calls into a one-key log-in class that is loaded by name,
 * status-bar and navigation-bar styling, and a themed message dialog. jumpByLogin is the main
 * path. A logged-in user gets the action at once. Otherwise it records the replay flag in the app
 * view model and then picks one of three log-in routes. prepareOneKeyLogin and tryOneKeyLogin each
 * create a new instance of the loaded class, so these helpers keep no state between the two calls.
 */
package com.pelnemex.photoenhancer.app.ext

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.pelnemex.base.util.UserManager
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.function.DeviceInfoUtil
import com.pelnemex.photoenhancer.app.getAppViewModel
import com.pelnemex.photoenhancer.ui.login.activity.china.ThirdLoginActivity
import com.pelnemex.photoenhancer.ui.login.activity.oversea.OverseaLoginActivity
import io.github.treech.util.BarUtils
import io.github.treech.util.Utils
import java.lang.reflect.Method
import unnamed.ActivityLauncher
import unnamed.OneKeyLoginHelper
import unnamed.ThemeColorHelper

/**
 * 是否渠道为GooglePlay
 */
fun isGooglePlayChannel(): Boolean {
    // Compares the exact channel string read for the application context, and any other value
    // yields false.
    return DeviceInfoUtil.getAppChannel(Utils.getApp()) == "chn-googleplay"
}

/**
 * 是否大陆发行版
 */
fun isMainlandDistribution(): Boolean {
    return AppConfig.distribution().isMainland()
}

/**
 * 打开应用系统设置
 */
fun Fragment.openAppSettings() {
    // Failures are only printed and the caller gets no signal. These include a fragment that is
    // not attached (requireContext throws) and a device with no settings screen for the intent.
    try {
        val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        localIntent.data = Uri.parse("package:${requireContext().packageName}")
        startActivity(localIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The action receives this NavController and runs here only for a logged-in user. Otherwise it is
 * not called, and only the jumpAfterLogin flag is kept for later.
 */
fun NavController.jumpByLogin(
    fragment: Fragment,
    jumpAfterLogin: Boolean = false,
    action: (NavController) -> Unit = {}
) {
    if (UserManager.instance.isLoggedIn) {
        action.invoke(this)
    } else {
        // Store whether the jump is replayed after the log-in before any login screen opens.
        getAppViewModel().jumpAfterLogin.setValue(jumpAfterLogin)
        // 大陆版走一键登录/第三方登录，海外版走海外登录页
        if (isMainlandDistribution()) {
            // Mainland builds with one-key support try that route first. Mainland builds without
            // it go straight to ThirdLoginActivity, and all other builds open
            // OverseaLoginActivity.
            if (OneKeyLoginHelper.isSupported(fragment.requireContext())) {
                // The loaded class decides which callback runs. If the class is missing,
                // prepareOneKeyLogin catches the error, neither callback runs, and no log-in
                // screen opens.
                prepareOneKeyLogin({
                    tryOneKeyLogin(fragment.requireActivity())
                }, {
                    fragment.startActivity(
                        Intent(
                            fragment.requireContext(), ThirdLoginActivity::class.java
                        )
                    )
                })
            } else fragment.startActivity(Intent(fragment.requireContext(), ThirdLoginActivity::class.java))
        } else {
            ActivityLauncher.start(fragment.requireActivity(), OverseaLoginActivity::class.java)
        }
    }
}

/**
 * Loads the class by name and builds it with its no-argument constructor. It then scans the public
 * methods by name only. If several share the name, the last one in array order wins. If none
 * matches, nothing is invoked but the completion log is still written.
 */
fun prepareOneKeyLogin(doSuc: () -> Unit = {}, doFail: () -> Unit = {}) {
    try {
        val classBean = Class.forName("com.pelnemex.onekeylogin.OnekeyLoginUtil")
        val methods = classBean.methods
        val newInstance = classBean.newInstance()
        var targetMethod: Method? = null
        for (i in methods.indices) {
            val method = methods[i]
            if (method.name == "onKeyLoginPrepare") {
                targetMethod = method
            }
        }
        // The Kotlin lambdas are passed as Function0 objects, so the target method must accept two
        // such parameters.
        targetMethod?.invoke(newInstance, doSuc, doFail)
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit invoke over!")
    } catch (e: ClassNotFoundException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit ClassNotFoundException")
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit IllegalAccessException")
        e.printStackTrace()
    } catch (e: java.lang.InstantiationException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit InstantiationException")
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit NoSuchMethodException")
        e.printStackTrace()
    } catch (e: java.lang.reflect.InvocationTargetException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginInit InvocationTargetException")
        e.printStackTrace()
    }
}

/**
 * Uses the same reflective lookup as prepareOneKeyLogin, but calls doShanYanLogin with the given
 * Activity on a new instance. Any state set by the earlier prepare call must therefore live
 * outside that instance.
 */
fun tryOneKeyLogin(context: Activity) {
    try {
        val classBean = Class.forName("com.pelnemex.onekeylogin.OnekeyLoginUtil")
        val methods = classBean.methods
        val newInstance = classBean.newInstance()
        var targetMethod: Method? = null
        for (i in methods.indices) {
            val method = methods[i]
            if (method.name == "doShanYanLogin") {
                targetMethod = method
            }
        }
        targetMethod?.invoke(newInstance, context)
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry invoke over!")
    } catch (e: ClassNotFoundException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry ClassNotFoundException")
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry IllegalAccessException")
        e.printStackTrace()
    } catch (e: java.lang.InstantiationException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry InstantiationException")
        e.printStackTrace()
    } catch (e: NoSuchMethodException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry NoSuchMethodException")
        e.printStackTrace()
    } catch (e: java.lang.reflect.InvocationTargetException) {
        Log.e("OnekeyLoginUtil", "oneKeyLoginTry InvocationTargetException")
        e.printStackTrace()
    }
}

/**
 * Dark status-bar icons are set before the bar is made transparent, so the content drawn under the
 * bar keeps readable icons.
 */
fun Activity.setupLightStatusBar() {
    // 设置状态栏为浅色模式，文字及图标颜色应设置为深色，即黑字黑图标
    BarUtils.setStatusBarLightMode(this, true)
    //状态栏沉浸
    BarUtils.transparentStatusBar(this)
}

fun Fragment.applySystemBarStyle(isLightStyle: Boolean) {
    // A detached fragment returns without changing anything.
    val activity = this.activity ?: return
    if (isLightStyle) {
        BarUtils.setStatusBarLightMode(activity, true)
        BarUtils.transparentStatusBar(activity)
        BarUtils.setNavBarColor(activity, Color.WHITE)
    } else {
        BarUtils.setStatusBarLightMode(activity, false)
        BarUtils.setNavBarColor(activity, Color.BLACK)
    }
}

/**
 * Runs the prepare step early only on supported devices, and its callbacks only write log lines.
 */
fun initShanYanSdk(activity: Activity){
    if (OneKeyLoginHelper.isSupported(activity)) {
        prepareOneKeyLogin({
            Log.d("shanYanSdkInit", "loginPrepare onSuccess")
        }, {
            Log.d("shanYanSdkInit", "loginPrepare onFailure")
        })
    }
}

fun Fragment.showMessageDialog(
    message: String,
    title: String = "温馨提示",
    positiveButtonText: String = "确定",
    positiveAction: () -> Unit = {},
    negativeButtonText: String = "",
    negativeAction: () -> Unit = {}
) {
    activity?.also { it ->
        MaterialDialog(it).cancelable(true).apply {
            // Ties dismissal to the fragment's view lifecycle. viewLifecycleOwner throws if the
            // fragment has no view, so this must be called between view creation and destruction.
            lifecycleOwner(this@showMessageDialog.viewLifecycleOwner)
            title(text = title)
            message(text = message)
            positiveButton(text = positiveButtonText, click = {
                positiveAction()
            })
            // An empty label, which is the default, means the dialog gets no negative button.
            if (negativeButtonText.isNotEmpty()) {
                negativeButton(text = negativeButtonText, click = {
                    negativeAction()
                })
            }
        }.also { dialog ->
            dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(ThemeColorHelper.getButtonTextColor(it))
            // Both action buttons take the theme colour resolved from the host activity.
            dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(ThemeColorHelper.getButtonTextColor(it))
        }.show()
    }
}
