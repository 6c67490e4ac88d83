/*
 * Runs the face age transform for an image and an age parameter in a coroutine after the same
 * network precheck, and publishes the resulting pair of bitmaps through resultImages. Every
 * failure goes to the caller's onError. An AppException whose code names a processing step is also
 * logged, with that step as the "way" value.
 */
package com.pelnemex.photoenhancer.ui.timemachine.viewmodel

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.executeSuspend
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.util.PhotoEnhanceHelper
import io.github.treech.util.Utils
import unnamed.LogPages
import java.net.ConnectException

class TimeMachineViewModel : BaseViewModel() {
    // 处理结果图
    val resultImages = MutableLiveData<Pair<Bitmap, Bitmap>>()

    // 开始年龄变换
    fun startFaceAgeTransform(
        imageUri: Uri,
        ageInfoParam: String,
        onLoading: (Int) -> Unit,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val context = Utils.getApp()
        onLoading(0)

        if (!NetWorkUtil.isConnectNet(context)) {
            // Returning before any coroutine starts leaves resultImages at its previous value.
            onError(ConnectException(context.getString(R.string.network_unAvailable)))
            return
        }

        // onComplete runs before resultImages is assigned, so LiveData observers get the pair only
        // after the callback returns.
        executeSuspend(block = {
            PhotoEnhanceHelper.startFaceAgeTransform(imageUri, ageInfoParam, onLoading)
        }, onSuccess = {
            onComplete()
            resultImages.value = it
        }, onError = {
            when (it) {
                is AppException -> {
                    // Map the failing processing step to the "way" value recorded in the log
                    val way =
                        when (it.errorCode) {
                            10000 -> "_OssAuthorize_"
                            10001 -> "_OssUpload_"
                            10002 -> "_CreateTask_"
                            // Three codes share the query step, so for example 10004 logs way
                            // "_QueryTask_".
                            10003, 10004, 10005 -> "_QueryTask_"
                            10007 -> "_DownloadPictures_"
                            else -> ""
                        }
                    // Unlisted codes such as 10006 give an empty way and are not logged, but they
                    // still reach onError.
                    if (way.isNotEmpty())
                        LogRecordHelper.getInstance().i(
                            LogPages.timeMachinePage(),
                            mapOf("way" to way)
                        )
                }
            }
            onError(it)
            it.printStackTrace()
        })
    }
}
