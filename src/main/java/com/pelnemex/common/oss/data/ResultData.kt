/*
 * Describes one file result, with raw JSON and an error that callers can attach after
 * construction.
 */
package com.pelnemex.common.oss.data

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ResultData(
    @SerializedName("filename")
    val filename: String?,
    @SerializedName("resource_id")
    val resourceId: String?,
    @SerializedName("size")
    val size: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("url")
    val url: String?,
    var dataJson: JsonObject?,
    var error: ErrorData? = null
) {
    /**
     * Returns "" when dataJson or the key is absent; asString may throw for non-primitive values.
     */
    fun getElement(key: String): String {
        return dataJson?.get(key)?.asString ?: ""
    }

    companion object {
        /**
         * Empty placeholder with null strings, zero size and type, and no JSON or error.
         */
        fun getInstance(): ResultData {
            return ResultData(null, null, 0, 0, null, null)
        }
    }
}
