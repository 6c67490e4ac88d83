/*
 * Last stage: loads the result image from each URL and pairs it with the original bitmap,
 * reporting stage four of five before loading and stage five after.
 */
package com.pelnemex.photoenhancer.app.util

import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import unnamed.EraserInfo

internal fun eraserStage2(
    source: Flow<String?>,
    progress: (Int) -> Unit,
    info: EraserInfo,
): Flow<Pair<Bitmap, Bitmap>?> =
    //  将结果转成图片，与原图组成一对
    source.map {
        progress(PhotoEnhanceHelper.randomMattingProgress(4.0f,5))
        // A null URL throws here.
        val bits = PhotoEnhanceHelper.loadBitmap(it!!)
        progress(PhotoEnhanceHelper.randomMattingProgress(5.0f,5))
        (info.origin to bits)
    }
