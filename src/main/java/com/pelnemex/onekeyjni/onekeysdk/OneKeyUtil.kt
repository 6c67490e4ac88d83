/*
 * Thin wrapper over WXOneKeyLoginManager. initSDK initializes it without a callback and
 * pre-fetches at once. start prepares again and, only on success, opens login before calling
 * doSuc; any failure calls doFail.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application

class OneKeyUtil {

    //二次封装，简化调用

    fun initSDK(application: Application) {
        WXOneKeyLoginManager.init(application, null)
        WXOneKeyLoginManager.loginPrepare()
    }

    fun start(act: Activity, doSuc: () -> Unit, doFail: () -> Unit) {
        WXOneKeyLoginManager.loginPrepare(object : OneKeyLoginCallback {
            override fun onFailure(code: Int, message: String?) {
                doFail()
            }

            override fun onSuccess(result: String) {
                WXOneKeyLoginManager.login(act)
                doSuc()
            }

        })
    }

}
