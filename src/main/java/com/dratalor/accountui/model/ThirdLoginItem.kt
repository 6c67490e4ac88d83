package com.dratalor.accountui.model

import androidx.annotation.DrawableRes

/**
 * One third-party login button: its icon and which platform it starts.
 */
data class ThirdLoginItem(@DrawableRes val icon: Int, val type: Int) {
    /**
     * Values for type. Each platform has its own number, so a click can branch on type alone.
     */
    companion object {
        const val THIRD_LOGIN_GOOGLE = 1
        const val THIRD_LOGIN_FACEBOOK = 2
        const val THIRD_LOGIN_TWITTER = 3
    }
}
