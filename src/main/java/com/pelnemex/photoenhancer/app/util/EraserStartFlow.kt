/*
 * Chains the eraser steps: the origin and mask uploads are combined into a single task submission,
 * whose result id becomes a URL and then a loaded bitmap paired with the original. One callback
 * receives progress for stages one to five of five.
 */
package com.pelnemex.photoenhancer.app.util

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import unnamed.EraserInfo

/**
 * 上传原图和蒙版，提交擦除任务，返回原图和结果图
 */
internal fun startEraserFlow(
    progress: (Int) -> Unit,
    info: EraserInfo,
    imageUri: Uri
): Flow<Pair<Bitmap, Bitmap>?> {
    return flow {
        progress(PhotoEnhanceHelper.randomMattingProgress(1.0f,5))
        // combine waits until both uploads have emitted, and each emits once, so the task is
        // submitted once.
        val combined = combine(
            originFlow(info,imageUri),
            maskFlow(info,imageUri)
        ){ resOrigin, resMask ->
            eraserResult(progress,resOrigin,resMask)
        }
        emitAll(eraserStage2(eraserStage1(combined, progress), progress,info))
    }
}
