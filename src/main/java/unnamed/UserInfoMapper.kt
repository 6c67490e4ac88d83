/*
 * Maps a BaseUserInfo into the UserInfo2 session model, copying the token and each profile field
 * across one to one.
 */
package unnamed

import com.dratalor.commondata.bean.BaseUserInfo

object UserInfoMapper {

    /**
     * username is taken from user_id turned into a string, not from any name field, and extra is
     * always set to an empty string.
     */
    fun toUserSession(baseUserInfo: BaseUserInfo): UserInfo2 {
        val user = baseUserInfo.user
        return UserInfo2(
            api_token = baseUserInfo.api_token,
            user = UserProfile(
                avatar = user.avatar,
                country_code = user.country_code,
                created_at = user.created_at,
                email = user.email,
                is_insider = user.is_insider,
                language = user.language,
                last_login_time = user.last_login_time,
                nickname = user.nickname,
                region = user.region,
                status = user.status,
                telephone = user.telephone,
                username = user.user_id.toString(),
                extra = ""
            )
        )
    }
}
