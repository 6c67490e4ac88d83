/*
 * Runs face detection on an image in a coroutine after a network check, and reports progress, the
 * decoded bitmap, the result and any error through caller-supplied callbacks. On success it also
 * records in an observable flag that detection has happened.
 */
package com.pelnemex.photoenhancer.ui.timemachine.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.databinding.ObservableField
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.executeSuspend
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.util.PhotoEnhanceHelper
import io.github.treech.util.Utils
import unnamed.FaceDetectInfo
import java.net.ConnectException

class FaceDetectViewModel : BaseViewModel() {

    // 是否进行过人脸检测
    val faceDetected: ObservableField<Boolean> = ObservableField()

    // 开始人脸探测
    fun startFaceDetect(
        imageUri: Uri,
        onLoading: (Int) -> Unit,
        onBitmapDecodeComplete: (Bitmap) -> Unit,
        onComplete: (FaceDetectInfo) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val context = Utils.getApp()
        // Progress 0 is reported before the network check, so onLoading fires even when the check
        // fails at once.
        onLoading(0)

        if (!NetWorkUtil.isConnectNet(context)) {
            onError(ConnectException(context.getString(R.string.network_unAvailable)))
            // Returning here skips the coroutine, so faceDetected keeps its previous value.
            return
        }

        // The helper gets onLoading and onBitmapDecodeComplete directly and reports progress and
        // the decoded bitmap itself. faceDetected is set before onComplete, so the flag is already
        // true inside that callback.
        executeSuspend(block = {
            PhotoEnhanceHelper.startFaceDetect(imageUri, onLoading, onBitmapDecodeComplete)
        }, onSuccess = {
            faceDetected.set(true)
            onComplete(it)
        }, onError = {
            when (it) {
                is AppException -> {
                    when (it.errorCode) {
                    }
                }
            }
            onError(it)
            it.printStackTrace()
        })
    }
}
