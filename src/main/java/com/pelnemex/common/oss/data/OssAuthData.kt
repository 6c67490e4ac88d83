/*
 * Response wrapper pairing a status code and message with a nullable AuthData payload.
 */
package com.pelnemex.common.oss.data

import com.google.gson.annotations.SerializedName

data class OssAuthData(
    @SerializedName("data")
    val data: AuthData?,
    @SerializedName("message")
    val message: String,
    @SerializedName("status")
    val status: Int
)
