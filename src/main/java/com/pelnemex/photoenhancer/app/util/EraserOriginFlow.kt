/*
 * Wraps the upload of the original eraser bitmap in a cold flow that emits uploadBitmap's result
 * once, later used as the source id.
 */
package com.pelnemex.photoenhancer.app.util

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.EraserInfo

internal fun originFlow(info: EraserInfo, imageUri: Uri): Flow<String?> { //上传 info.origin(原图)
    return flow {
        emit(
            PhotoEnhanceHelper.uploadBitmap(
                info.origin,
                PhotoEnhanceHelper.isPngUri(imageUri)
            )
        )
    }
}
