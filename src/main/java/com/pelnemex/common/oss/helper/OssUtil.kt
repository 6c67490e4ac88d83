/*
 * Prepares upload requests. It builds callback bodies, splits request lists into batches of at
 * most ten, and generates or derives file names and extensions. It also serializes the first
 * batch's file names with the product id into an authorization JSON body.
 */
package com.pelnemex.common.oss.helper

import android.text.TextUtils
import com.pelnemex.common.business.api.AppConfig
import com.pelnemex.common.network.UrlUtil
import com.pelnemex.common.oss.data.PutRequestModel
import com.pelnemex.common.storage.FileUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

object OssUtil {

    private const val MAX_PER_BATCH = 10

    @JvmStatic
    fun addCustomParams(callbackBody: String, map: Map<String, String>?): String {
        // Each entry is appended as &key=value with the value URL-encoded, and a null or empty map
        // returns the body unchanged.
        return if (map == null || map.isEmpty()) callbackBody
        else callbackBody + map.entries.joinToString("") {
            "&${it.key}=${UrlUtil.urlEncode(it.value)}"
        }
    }

    @JvmStatic
    fun captureUserId(s: String?): String? {
        // Returns the second comma-separated field, so "u,42,x" gives "42", while null, empty or
        // comma-free input gives null.
        return s?.takeIf {
            it.isNotEmpty()
        }?.split(",")?.takeIf {
            it.size > 1
        }?.get(1)
    }

    @JvmStatic
    fun createRandomFileName(extensionName: String): String {
        // Both jpg and .jpg give a UUID followed by .jpg, and an empty extension gives .unknown.
        return when {
            TextUtils.isEmpty(extensionName) -> ".unknown"
            !extensionName.startsWith(".") -> ".$extensionName"
            else -> extensionName
        }.let {
            UUID.randomUUID().toString() + it
        }
    }

    @JvmStatic
    fun getBatches(requestModelList: List<PutRequestModel>): List<List<PutRequestModel>> {
        // For example, 25 models give batches of 10, 10 and 5.
        return requestModelList.chunked(MAX_PER_BATCH)
    }

    @JvmStatic
    fun getFileExtension(filePath: String): String {
        // Uses the first dot of the file name, so "a.tar.gz" gives ".tar.gz" and "dir.v2/file" gives "".
        return filePath.indexOf('.', filePath.lastIndexOf('/') + 1)
            .takeIf {
                it > -1
            }?.let {
                filePath.substring(it, filePath.length)
            } ?: ""
    }

    @JvmStatic
    fun getFileName(filePath: String): String {
        return FileUtil.getNameFromFilepath(filePath).takeIf {
            !TextUtils.isEmpty(it)
        } ?: (UUID.randomUUID().toString() + ".unknown")
    }

    /**
     * 重命名，app中文件名处理：（取名）
     */
    @JvmStatic
    fun renameDuplicates(fileName: String, existingFileNameList: List<String>): String {
        var result = fileName
        var index = 1
        // Each candidate is rebuilt from the original name and extension with the next index. With
        // n and e from FileUtil, the tries are n (1).e, n (2).e and so on until one is absent from
        // the list.
        while (existingFileNameList.contains(result)) {
            val name = FileUtil.getNameFromFilename(fileName)
            val ext = FileUtil.getExtFromFilename(fileName)
            result = "$name ($index).$ext"
            index++
        }
        return result
    }

    @JvmStatic
    fun toAuthJson(requestModelList: List<PutRequestModel>): String {
        // Only the first batch of up to ten names is sent, and an empty list makes the [0] lookup
        // throw.
        return requestModelList.chunked(MAX_PER_BATCH)[0].let { list ->
            JsonArray().apply {
                list.forEach {
                    add(it.fileName)
                }
            }
        }.let {
            JsonObject().apply {
                add("filenames", it)
                addProperty("product_id", AppConfig.meta().proId)
            }.toString()
        }
    }
}
