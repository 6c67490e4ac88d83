/*
 * Wraps three background operations: using up a trial, using up a VIP allowance, and saving a
 * bitmap to storage. The two consumption calls check connectivity first; when offline they pass a
 * ConnectException to onError and send no request. Otherwise they hand an API call to request,
 * which routes the result to the caller's onComplete or onError. Saving runs through launch, and
 * its failures show a toast instead of reaching the caller.
 */
package com.pelnemex.photoenhancer.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.callback.livedata.StringLiveData
import com.pelnemex.core.ext.launch
import com.pelnemex.core.ext.request
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.net.getApiService
import io.github.treech.util.Utils
import java.net.ConnectException
import unnamed.BitmapHelper
import unnamed.ReduceTrialRequest
import unnamed.ReduceVipRequest
import unnamed.StorageDirs
import unnamed.ToastUtils2
import unnamed.TrialResponse
import unnamed.UserInfoStore
import unnamed.VipResponse

class ShareViewModel : BaseViewModel() {

    //提示语
    val stringLiveData = StringLiveData()

    /**
     * @param vipType 要转换的vip类型
     */
    fun reduceTrialFunctionTimes(
        vipType: Int = 0,
        onComplete: (TrialResponse?) -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        val context = Utils.getApp()
        // The offline check returns early, so the caller learns of it only through onError.
        if (!NetWorkUtil.isConnectNet(context)) {
            val text = context.getString(R.string.network_unAvailable)
            val connectException = ConnectException(text)
            onError(connectException)
            return
        }
        //调用接口方法
        var systemVersion = Build.VERSION.RELEASE
        // A blank release string or the literal text "null" (any case) becomes "0.0", so the
        // request always carries a version.
        if (TextUtils.isEmpty(systemVersion) || systemVersion.equals("null", true)) {
            systemVersion = "0.0"
        }
        //将vip类型映射为功能类型
        val functionType = when (vipType) {
            0 -> 2004
            1 -> 2003
            2 -> 2001
            3 -> 2002
            4 -> 306
            5 -> 304
            else -> 2004
        }
        val trialRequest = ReduceTrialRequest(
            functionType, 1, DeviceUtil.getNewDeviceId(Utils.getApp()),
            474, "android",
            Build.BRAND, systemVersion
        )
        // The device id is sent both as a separate argument and inside the request body.
        request({
            getApiService()
                .reduceTrialFunctionTimes(
                    DeviceUtil.getNewDeviceId(Utils.getApp()),
                    trialRequest
                )
        }, {
            // The caller's callback runs before the response is stored, so it executes before
            // saveTrial.
            onComplete(it)
            //成功回调
            Logger.d(logTag, "reduceTrialFunctionTimes success !!")
            UserInfoStore.saveTrial(it)
        }, {
            onError(it)
            //打印错误消息
            Logger.e(logTag, "reduceTrialFunctionTimes error:" + it.message)
            it.printStackTrace()
        })
    }

    /**
     * 减少vip次数接口
     */
    fun reduceVipNumber(onComplete: (VipResponse?) -> Unit, onError: (Throwable) -> Unit) {
        val context = Utils.getApp()
        if (!NetWorkUtil.isConnectNet(context)) {
            val text = context.getString(R.string.network_unAvailable)
            val connectException = ConnectException(text)
            onError(connectException)
            return
        }
        val trialRequest = ReduceVipRequest(
            DeviceUtil.getNewDeviceId(Utils.getApp()),
        )
        // Unlike the trial call, this success path stores nothing and logs nothing.
        request({ getApiService().reduceVipNumber(trialRequest) }, {
            onComplete(it)
        }, {
            onError(it)
            it.printStackTrace()
        })
    }

    fun saveBitmapToLocal(bitmap: Bitmap?,isJpg : Boolean, onSuccess: (Uri) -> Unit) {
        launch({
            //保存的图片信息
            val resultUri: Uri? = bitmap?.let {
                if (bitmap.isRecycled) {
                    throw IllegalStateException("bitmap has been recycled !")
                }
                BitmapHelper.saveBitmap(
                    bitmap = bitmap,
                    filePath = StorageDirs.getSaveDirPath(),
                    fileName = "PhotoEnhancer_${System.currentTimeMillis() / 1000}${if (isJpg) ".jpg" else ".png"}",
                    quality = 100,
                    originIsJpeg = isJpg
                )
            }
            // A null result from saveBitmap also lands here, so every failure reaches the toast in
            // the error lambda.
            if (resultUri == null) {
                throw AppException(-1,"bitmap is null !!")
            } else {
                resultUri
            }
        }, {
            //成功回调
            onSuccess(it)
        }, {
            //保存失败提示
            ToastUtils2.show(R.string.save_failed)
            Logger.e(logTag, "saveBitmapToLocal fail ${it.message}")
        })
    }
}
