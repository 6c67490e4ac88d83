/*
 * Response wrapper pairing a status code and message with one ResultData payload.
 */
package com.pelnemex.common.oss.data

import com.google.gson.annotations.SerializedName

data class OssResultData(
    @SerializedName("data")
    val data: ResultData,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
