package com.pelnemex.support.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key in the server JSON leaves that property null rather
 * than failing.
 */
data class PrivacyData(
    /**
     * language / string
     * 语言
     */
    @SerializedName("language")
    val language: String?,

    /**
     * privacy_url / string
     * 隐私协议url
     */
    @SerializedName("privacy_url")
    val privacyUrl: String?,

    /**
     * terms_url / string
     * 服务条款url
     */
    @SerializedName("terms_url")
    val termsUrl: String?,

    /**
     * version_date / string
     * 版本日期
     */
    @SerializedName("version_date")
    val versionDate: String?,

    /**
     * title / string
     * 标题
     */
    @SerializedName("title")
    val title: String?,

    /**
     * type / int
     * 协议类型
     */
    @SerializedName("type")
    val type: Int?
)
