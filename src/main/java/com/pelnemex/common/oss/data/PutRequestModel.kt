package com.pelnemex.common.oss.data

import android.content.Context
import android.net.Uri
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.pelnemex.common.oss.helper.OssUtil
import com.pelnemex.common.oss.upload.FileLoader

/**
 * One file to upload: its source (uri, path or bytes), the object key and OSS config from the
 * authorization, and its progress flags.
 */
class PutRequestModel {
    var context: Context? = null
    var index: Int = 0
    var fileName: String? = null
    var fileUri: Uri? = null
    var filePath: String? = null
    var fileBytes: ByteArray? = null
    var cachePath: String? = null
    var customFileLoader: FileLoader? = null
    var callbackCustomParams: Map<String, String>? = null
    var callbackMetadata: ObjectMetadata? = null
    var ossConfig: AuthData? = null
    var objectKey: String? = null
    var isCanceled: Boolean = false
    var isCompleted: Boolean = false

    /**
     * The OSS callback settings from the authorization, with the custom params appended to the body.
     */
    fun generateCallbackParam(): Map<String, String> {
        // With no callback in the authorization there are no callback params.
        val callback = ossConfig?.callback ?: return emptyMap()
        // These are the OSS callback parameter names; the custom params are folded into the body.
        return mapOf(
            "callbackUrl" to callback.url,
            "callbackBody" to OssUtil.addCustomParams(callback.body, callbackCustomParams),
            "callbackBodyType" to callback.type
        )
    }
}
