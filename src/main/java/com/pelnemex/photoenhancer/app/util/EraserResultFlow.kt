/*
 * Submits the uploaded origin and mask ids, with the local language, as an eraser task and returns
 * the response body's data, reporting stage two of five first. A null id throws before the request
 * is sent.
 */
package com.pelnemex.photoenhancer.app.util

import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.app.net.getApiService
import unnamed.EraserTaskRequest

internal suspend fun eraserResult(
    progress: (Int) -> Unit,
    sourceResourceId: String?,
    maskId: String?
): String?{
    progress(PhotoEnhanceHelper.randomMattingProgress(2.0f,5))
    //以下处理用于提交 原图oss存储id、蒙版oss存储id,服务端返回结果ossId
    val request = EraserTaskRequest(
        sourceResourceId!!,
        maskId!!,
        LocalEnvUtil.getLanguage()
    )
    val response = getApiService().eraserPhoto(request)
    // A non-200 code or a missing body becomes AppException 1002 with the response message, which
    // ends the calling flow.
    if (response.code != 200 || response.body == null) {
        throw AppException(
            1002,
            response.message
        )
    }
    return response.body?.data
}
