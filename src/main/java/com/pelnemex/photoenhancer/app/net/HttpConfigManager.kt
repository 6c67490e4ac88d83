/*
 * Holds the user agent and internet IP, each read lazily from the "config" preference group,
 * behind one shared singleton.
 */
package com.pelnemex.photoenhancer.app.net

import com.pelnemex.common.storage.PreferenceUtil

import kotlin.LazyThreadSafetyMode

class HttpConfigManager {
    var userAgent: String? = null
        get() {
            // A null or empty value causes a preference read on every access, so assigning ""
            // makes the next get reload it. A non-empty assignment stays in memory only and is
            // never written back.
            if (field.isNullOrEmpty()) {
                field = PreferenceUtil.getInstance().getString("config", "userAgent", "")
            }
            return field
        }

    var internetIp: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = PreferenceUtil.getInstance().getString("config", "internetIp", "")
            }
            return field
        }

    companion object {
        val instance: HttpConfigManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { HttpConfigManager() }
    }
}
