/*
 * Submits user feedback as a form POST to the feedbacks path, with or without an attached archive,
 * and returns whether it succeeded. Both public entry points lead into postMsg.
 * postFeedbackWithFiles first packs the given paths and URIs into one zip in the cache directory,
 * while postFeedback sends text only. The clearFiles flag given to the feedback data is false on
 * the first route and true on the second.
 */
package com.pelnemex.support.api

import android.content.Context
import android.net.Uri
import androidx.annotation.WorkerThread
import com.pelnemex.common.safe.MD5
import com.pelnemex.common.storage.StoragePath
import com.pelnemex.support.data.PostData
import com.zhy.http.okhttp.api.BaseApi
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import unnamed.ApiEndpoint
import unnamed.HttpClientHelper
import unnamed.ZipUtils

/**
 * 反馈请求
 */
class FeedbackApi(private val context: Context) : BaseApi() {
    /**
     * 发送反馈消息
     * @param contact 邮箱或者电话
     * @param comment 反馈内容
     * @param paths 上传的文件路径
     */
    private fun postMsg(
        contact: String,
        comment: String,
        paths: List<String>?,
        clearFiles: Boolean
    ): Boolean {
        // Any exception while building or executing the request is printed, and the method then
        // returns false.
        var isSuccess = false
        try {
            val requestParams = PostData.getFeedbackData(context, contact, comment, clearFiles)
            val url = getHostUrl() + "/v2/feedbacks"
            val requestBuilder = HttpClientHelper.postForm().url(url)
                .tag(null)
                .headers(getHeader())
                .params(combineParams(requestParams))

            // 附加文件
            if (!paths.isNullOrEmpty()) {
                // Attaches every path under the same form field name, files.
                requestBuilder.addFiles("files", paths)
            }
            isSuccess = parseResponse(
                requestBuilder.build().execute(),
                Boolean::class.javaObjectType
            ) { resp, result ->
                handleResponse(resp, result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isSuccess
    }

    /**
     * 流程：创建压缩包
     * @param contact 邮箱或者电话
     * @param comment 反馈内容
     * @param paths 需要打包为ZIP文件的文件路径
     * @param uris URI路径
     */
    @WorkerThread
    fun postFeedbackWithFiles(
        contact: String,
        comment: String,
        paths: List<String>?,
        uris: List<Uri>?
    ): Boolean {
        // Stays empty when both paths and uris are null or empty, so postMsg then sends no
        // attachment.
        val zippedPaths: MutableList<String> = ArrayList()
        if (!paths.isNullOrEmpty() || !uris.isNullOrEmpty()) {
            // 缓存目录
            val cachePath = StoragePath.getCacheDirectory(context).absolutePath
            // 文件名称
            val fileName = MD5.getMD5(UUID.randomUUID().toString()) + ".zip"
            val zipPath = cachePath + File.separator + fileName
            //生成压缩包
            ZipUtils.zip(context, paths?.toTypedArray(), uris?.toTypedArray(), zipPath)
            zippedPaths.add(zipPath)
        }
        return postMsg(contact, comment, zippedPaths, false)
    }

    /**
     * 发送反馈消息
     */
    @WorkerThread
    fun postFeedback(contact: String, comment: String): Boolean {
        return postMsg(contact, comment, null, true)
    }

    override fun getHostUrl(): String {
        return ApiEndpoint.getEndpoint()
    }

    /**
     * Builds a new map on each call that holds only the Content-Type header.
     */
    override fun getHeader(): MutableMap<String, String> {
        val headerMap: MutableMap<String, String> = LinkedHashMap()
        headerMap["Content-Type"] = "application/json; charset=UTF-8"
        return headerMap
    }
}
