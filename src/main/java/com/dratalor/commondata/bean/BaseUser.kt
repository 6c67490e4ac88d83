package com.dratalor.commondata.bean

/**
 * The account profile the account server returns.
 */
data class BaseUser(
    val user_id: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val email: String? = null,
    val telephone: String? = null,
    val country_code: String? = null,
    val region: String? = null,
    val language: String? = null,
    val is_insider: Int = 0,
    val status: Int = 0,
    val created_at: String? = null,
    val last_login_time: String? = null
)
