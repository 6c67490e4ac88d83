package com.pelnemex.photoenhancer.app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 版本更新信息
 */
@Parcelize
data class VersionInfo(
    val versionName: String?,
    val updateLogs: List<String>?,

    /**
     * 是否强制更新
     */
    val forceUpdate: Boolean,
) : Parcelable
