/*
 * Holds the Gson-mapped authorization payload: the bucket, endpoint and region, the callback
 * settings, a credential, and an optional map of objects.
 */
package com.pelnemex.common.oss.data

import com.google.gson.annotations.SerializedName

data class AuthData(
    @SerializedName("accelerate")
    val accelerate: String,
    @SerializedName("bucket")
    val bucket: String,
    @SerializedName("callback")
    val callback: Callback,
    @SerializedName("credential")
    val credential: Credential,
    @SerializedName("endpoint")
    val endpoint: String,
    @SerializedName("objects")
    val objects: Map<String, String>?,
    @SerializedName("region")
    val region: String
)
