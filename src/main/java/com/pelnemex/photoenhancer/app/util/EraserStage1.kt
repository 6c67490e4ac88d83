/*
 * Maps each eraser result id to its image URL, reporting stage three of five first; a null id
 * throws.
 */
package com.pelnemex.photoenhancer.app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun eraserStage1(source: Flow<String?>, progress: (Int) -> Unit): Flow<String?> =
    source.map {   //获取擦除结果
        progress(PhotoEnhanceHelper.randomMattingProgress(3.0f,5))
        PhotoEnhanceHelper.getEraserImageUrl(it!!)
    }
