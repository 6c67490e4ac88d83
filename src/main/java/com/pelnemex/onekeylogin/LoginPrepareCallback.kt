/*
 * Bridges a OneKeyLoginCallback to two plain lambdas for loginPrepare: each result is logged, then
 * doSuc or doFail runs, and the code, message and result go only to the log.
 */
package com.pelnemex.onekeylogin

import com.pelnemex.common.logger.Logger
import com.pelnemex.onekeyjni.onekeysdk.OneKeyLoginCallback

class LoginPrepareCallback(
    private val doSuc:() -> Unit,
    private val doFail:() -> Unit
) :
    OneKeyLoginCallback {
    override fun onFailure(code: Int, message: String?) {
        Logger.e("OnekeyLoginUtil", "loginPrepare onFailure errorCode:$code errorMsg:$message")
       doFail.invoke()
    }

    override fun onSuccess(result: String) {
        Logger.i("OnekeyLoginUtil", "loginPrepare onSuccess result:$result")
        doSuc.invoke()
    }
}
