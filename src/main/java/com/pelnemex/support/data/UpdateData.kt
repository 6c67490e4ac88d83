/*
 * Holds the update reply as parsed by Gson and derives two values from it: whether the install
 * must be forced, and which change-log text to show for the device language.
 */
package com.pelnemex.support.data

import com.pelnemex.common.LanguageMap
import com.pelnemex.common.LocalEnvUtil
import com.google.gson.annotations.SerializedName

data class UpdateData(
    /**
     * ad_content / List
     * 广告内容
     */
    @SerializedName("ad_content")
    val adContent: List<Map<String, String>>?,

    /**
     * ad_enable / int
     * 广告开关
     */
    @SerializedName("ad_enable")
    val adEnable: Int?,

    /**
     * audit_status / int
     * 审核状态
     */
    @SerializedName("audit_status")
    val auditStatus: Int?,

    /**
     * change_log / List
     * 更新日志
     */
    @SerializedName("change_log")
    val changeLog: List<Map<String, String>>?,

    /**
     * full_update / int
     * 是否全量更新
     */
    @SerializedName("full_update")
    val fullUpdate: Int?,

    /**
     * install_type / string
     * 安装包类型 enforcement:强制更新
     */
    @SerializedName("install_type")
    val installType: String?,

    /**
     * open_url / string
     * 跳转url
     */
    @SerializedName("open_url")
    val openUrl: String?,

    /**
     * update_url / string
     * 升级包下载地址
     */
    @SerializedName("update_url")
    val updateUrl: String?,

    /**
     * url / string
     */
    @SerializedName("url")
    val url: String?,

    /**
     * version / string
     * 最新版本
     */
    @SerializedName("version")
    val version: String?,

    /**
     * version_code / string
     * 最新版本号
     */
    @SerializedName("version_code")
    val versionCode: String?
) {
    fun isEnforcement(): Boolean {
        // This is an exact, case-sensitive match, so a null or any other installType gives false.
        return "enforcement" == installType
    }

    /**
     * 查找当前语言
     * @return 返回当前偏好语言， 若未找到，则按优先级选择： 英语 > 其他语言
     */
    fun selectChangeLog(): String {
        // Returned unchanged when changeLog is null or empty.
        var changeLog = ""
        if (!this.changeLog.isNullOrEmpty()) {
            val language = LanguageMap.androidLCToServerLC(LocalEnvUtil.getLocalLanguageCountry())
            // Only the first entry of changeLog is consulted. Its keys are server language codes,
            // so the device locale is converted first.
            var logText = this.changeLog[0][language]
            if (logText.isNullOrEmpty()) {
                logText = this.changeLog[0]["en"]
            }
            if (logText.isNullOrEmpty()) {
                // As a last resort, the final value in the map's iteration order is used. For
                // example, with the device mapped to ja and the entry {"ja":"","fr":"Correctifs"},
                // ja is empty and en is absent, so the method returns Correctifs.
                logText = this.changeLog[0].values.last()
            }
            changeLog = logText.orEmpty()
        }
        return changeLog
    }
}
