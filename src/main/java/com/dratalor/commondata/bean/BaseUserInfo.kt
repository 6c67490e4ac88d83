package com.dratalor.commondata.bean

/**
 * A login result: the API token and the signed-in user.
 */
data class BaseUserInfo(
    val api_token: String? = null,
    val user: BaseUser = BaseUser()
)
