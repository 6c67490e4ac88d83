/*
 * Runs a photo fix for an image Uri, reports progress, completion and failure through caller
 * callbacks, and publishes the resulting bitmap pair on fixResult. startFixPhoto first reports
 * progress 0 and checks the network synchronously. Without a connection it calls onError with a
 * ConnectException and never launches. Otherwise type 4 goes to the cartoon transform and every
 * other type goes to enhancePhoto, and both forward progress to onLoading. AppException failures
 * with known codes are mapped to a step label and logged before onError runs.
 */
package com.pelnemex.photoenhancer.ui.picfix.viewmodel

import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData

import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launch
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.util.PhotoEnhanceHelper

import io.github.treech.util.Utils

import java.net.ConnectException

import unnamed.EventKey

class PicFixViewModel : BaseViewModel() {

    val fixResult = MutableLiveData<Pair<Bitmap, Bitmap>>()

    /**
     *
     * 开启图片修复
     *
     * @param fixType   修复类型
     * @param imageUri  源图片Uri
     * @param onComplete   成功返回
     * @param onError      失败返回
     */
    fun startFixPhoto(
        fixType: Int,
        imageUri: Uri,
        onLoading: (Int) -> Unit,
        onComplete: () -> Unit,
        onError: (error: Throwable?) -> Unit
    ) {
        val app = Utils.getApp()
        // Progress is reset before the network check, so callers see 0 even when the call fails at
        // once.
        onLoading(0)
        if (!NetWorkUtil.isConnectNet(app)) {
            onError(ConnectException(app.getString(R.string.network_unAvailable)))
            return
        }
        // onComplete runs before fixResult is set, so observers receive the pair after the
        // completion callback.
        launch(block = {
            if (fixType == 4) {
                // Only type 4 takes this path; every other value is passed unchanged to
                // enhancePhoto.
                PhotoEnhanceHelper.startCartoonTransform(imageUri, onProgressChange = onLoading)
            } else {
                PhotoEnhanceHelper.enhancePhoto(fixType, imageUri, onProgressChange = onLoading)
            }
        }, onSuccess = {
            onComplete()
            fixResult.value = it
        }, onError = {
            if (it is AppException) {
                val appException = it
                // Maps the error code to a step label, e.g. 10003, 10004 and 10005 all give
                // "_QueryTask_", and 10007 gives "_DownloadPictures_".
                if (appException.errorCode == 10000) {
                    "_OssAuthorize_"
                } else if (appException.errorCode == 10001) {
                    "_OssUpload_"
                } else if (appException.errorCode == 10007) {
                    "_DownloadPictures_"
                } else if (appException.errorCode == 10002) {
                    "_CreateTask_"
                } else if (appException.errorCode == 10003) {
                    "_QueryTask_"
                } else if (appException.errorCode == 10004 || appException.errorCode == 10005) {
                    "_QueryTask_"
                } else {
                    // Other codes yield null, so the safe-call apply skips logging; errors that
                    // are not AppException are never logged here but still reach onError.
                    null
                }?.apply {
                    // The label is sent as "way" under the AppCrash event key.
                    LogRecordHelper.getInstance().logEvent(
                        EventKey.AppCrash.value, mapOf("way" to this)
                    )
                }
            }
            onError(it)
            it.printStackTrace()
        })
    }
}
