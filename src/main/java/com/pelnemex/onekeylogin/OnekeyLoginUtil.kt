/*
 * Thin entry points into WXOneKeyLoginManager: one starts login with the UI config from
 * ShanYanConfigUtil, and the other runs loginPrepare and reports the outcome through two lambdas.
 */
package com.pelnemex.onekeylogin

import android.app.Activity
import com.pelnemex.onekeyjni.onekeysdk.WXOneKeyLoginManager
import unnamed.ShanYanConfigUtil
import unnamed.ShanYanUIConfig

class OnekeyLoginUtil {
    fun doShanYanLogin(activity: Activity){
        val config: ShanYanUIConfig = ShanYanConfigUtil.getUIConfig()
        WXOneKeyLoginManager.startCustomLogin(activity,config)
    }
    fun onKeyLoginPrepare(doSuc:() -> Unit, doFail:() -> Unit){
        WXOneKeyLoginManager.loginPrepare(LoginPrepareCallback(doSuc, doFail))
    }
}
