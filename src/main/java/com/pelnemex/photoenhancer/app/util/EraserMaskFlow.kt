/*
 * Wraps the upload of the eraser mask in a cold flow that emits uploadBitmap's result once per
 * collection, later used as the mask id.
 */
package com.pelnemex.photoenhancer.app.util

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import unnamed.EraserInfo

internal fun maskFlow(info: EraserInfo, imageUri: Uri): Flow<String?> { //上传 info.mask(蒙版)
    return flow {
        emit(
            PhotoEnhanceHelper.uploadBitmap(
                info.mask,
                PhotoEnhanceHelper.isPngUri(imageUri)
            )
        )
    }
}
