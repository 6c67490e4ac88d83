/*
 * Adapts the ShanYanSdk singleton to OneKeyLoginInterface. initSDK reads the app id from manifest
 * meta-data and starts the SDK, loginPrepare fetches phone info, and startLogin applies a UI
 * config and opens the login page. Each SDK result code becomes onSuccess or onFailure on the
 * caller's callback. Failures are remapped to 1001 for init, 1002 for prepare and 1003 for login,
 * except 1011, which is passed through unchanged.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import com.pelnemex.common.logger.Logger
import org.json.JSONObject
import unnamed.ShanYanSdk
import unnamed.ShanYanUIConfig

class QuickCheckSDK : OneKeyLoginInterface {
    override fun initSDK(application: Application, callback: OneKeyLoginCallback?) {
        try {
            val info = application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            )
            val bundle = info.metaData
            // The key oneKeyLoginAppId is read from meta-data on the application element; if it is
            // absent, getString returns null and that null is passed to init as is.
            val appId = bundle.getString("oneKeyLoginAppId")
            ShanYanSdk.getInstance()
                .init(application, appId) { code, result ->
                    Logger.d(TAG, "sdk 初始化： code==$code   result==$result")
                    // 1022 表示成功
                    if (code != 1022) {
                        // Any code other than 1022 is reported as 1001, with the SDK's raw result
                        // text as the message.
                        callback?.onFailure(1001, result)
                    } else {
                        callback?.onSuccess(result)
                    }
                }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(e, "init QuickCheckSDK error")
            // This uses the same 1001 code as a failed init, so only the message tells the two
            // cases apart.
            callback?.onFailure(1001, "NameNotFoundException：检查Manifest是否有对应配置")
        }

    }

    override fun loginPrepare(callback: OneKeyLoginCallback?) {
        ShanYanSdk.getInstance().getPhoneInfo { code, result ->
            Logger.d(
                TAG,
                "sdk getPhoneInfo：" + " code==" + code
                        + "  result==" + result
            )
            // Prepare uses the same success code as init but reports failures as 1002.
            if (code != 1022) {
                callback?.onFailure(1002,result)
            } else {
                callback?.onSuccess(result)
            }
        }
    }

    override fun startLogin(
        activity: Activity,
        finishOnSuccess: Boolean,
        shanYanUIConfig: ShanYanUIConfig,
        callback: OneKeyLoginCallback?
    ) {
        // The config is applied before login is called, so the page that login opens can use it.
        ShanYanSdk.getInstance().setUiConfig(shanYanUIConfig)
        ShanYanSdk.getInstance()
            .login(true, { code, result ->
                // 1000 表示成功
                if (code != 1000) {
                    // This listener only reports failures: for any code other than 1000, the
                    // innerDesc field of the JSON result is forwarded as 1003. If the result is
                    // not JSON, the exception is only logged and the callback is not called.
                    try {
                        val errorInfo = JSONObject(result)
                        val innerDesc = errorInfo.optString("innerDesc")
                        callback?.onFailure(1003, innerDesc)
                    } catch (e: Exception) {
                        Logger.e(e, TAG + ",startLogin 1st callback")
                    }
                }
            }, { code, result ->
                try {
                    // On success the result goes to the callback before the auth page is closed
                    // and the SDK released. The host activity is finished only when
                    // finishOnSuccess is true.
                    if (code == 1000) {
                        callback?.onSuccess(result)
                        ShanYanSdk.getInstance().finishAuthActivity()
                        ShanYanSdk.getInstance().release()
                        if (finishOnSuccess) {
                            activity.finish()
                        }
                    } else {
                        val errorInfo = JSONObject(result)
                        val innerDesc = errorInfo.optString("innerDesc")
                        // 1011 is forwarded unchanged so the manager can handle it apart from
                        // other failures, and every other code becomes 1003. optString gives an
                        // empty string when innerDesc is missing.
                        if (code == 1011) {
                            callback?.onFailure(1011, innerDesc)
                        } else {
                            callback?.onFailure(1003, innerDesc)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(e, TAG + ",startLogin 2nd callback")
                }
            })
    }

    override fun finishActivity() {
        // This closes only the SDK's auth page; unlike a successful login, it does not release the
        // SDK.
        ShanYanSdk.getInstance().finishAuthActivity()
    }

    companion object {
        private const val TAG = "QuickCheckSDK"
    }
}
