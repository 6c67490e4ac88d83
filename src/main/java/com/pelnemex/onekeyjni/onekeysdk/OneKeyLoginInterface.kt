package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application

import unnamed.ShanYanUIConfig

/**
 * One-key login entry points; initSDK has an empty default body, so implementers may skip it.
 */
interface OneKeyLoginInterface {
    /**
     * 关闭当前 login 授权页
     * 它把取消按钮和返回键事件包好了。 确保都是调用它来关闭 login 页面。
     */
    fun finishActivity()

    /**
     * init 方法需要在 application 中初始化
     * @param callback 回调
     */
    fun initSDK(application: Application, callback: OneKeyLoginCallback?) {}
    /**
    * 进行预取号： 如进入应用主页可以进行预取号，提升用户体验
    * @param callback 回调
    */
    fun loginPrepare(callback: OneKeyLoginCallback?)
    /**
    * @param isInLogout 是否处于登录状态，只有在未正常登录的一键登录才需要传true
    */

    fun startLogin(act: Activity, isInLogout: Boolean, config: ShanYanUIConfig, callback: OneKeyLoginCallback?)

}
