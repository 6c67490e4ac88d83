/*
 * Callback told when the user info changes; the value may be null.
 */
package unnamed

interface UserInfoListener {
    fun onUserInfoChanged(userInfo: UserInfo2?)
}
