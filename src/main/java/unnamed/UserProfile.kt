/*
 * Holds the user's profile fields under their JSON names; the properties below only alias them.
 */
package unnamed

/**
 * Profile of the logged-in user; username holds the numeric user id.
 */
class UserProfile(
    val avatar: String?,
    val country_code: String?,
    val created_at: String?,
    val email: String?,
    val is_insider: Int?,
    val language: String?,
    val last_login_time: String?,
    val nickname: String?,
    val region: String?,
    val status: Int?,
    val telephone: String?,
    val username: String?,
    val extra: String?
) {
    val headImageUrl: String?
        get() = avatar

    /**
     * uid, userId and getUserName all return username, so they always agree.
     */
    val uid: String?
        get() = username

    val userId: String?
        get() = username

    fun getUserName(): String? = username
}
