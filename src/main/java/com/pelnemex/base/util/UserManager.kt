/*
 * Keeps the current user record in memory, tells registered listeners synchronously whenever it
 * changes, then saves the record through UserInfoStore in a coroutine on AppCoroutineScope,
 * ignoring the result. Listeners therefore see the new value before the save runs; readCacheInfo
 * goes the other way, loading the stored record and notifying once it arrives.
 */
package com.pelnemex.base.util

import com.pelnemex.common.logger.Logger
import com.pelnemex.core.scope.AppCoroutineScope
import unnamed.UserInfo2
import unnamed.UserInfoListener
import unnamed.UserInfoStore

class UserManager {
    var userInfo: UserInfo2? = null
        private set
    private val listeners: MutableList<UserInfoListener> = mutableListOf()

    val token: String
        get() = userInfo?.getToken() ?: ""

    val userName: String
        get() = userInfo?.getUser()?.getUserName() ?: ""

    /**
     * Login state depends only on the token, so a record with an empty token counts as logged out.
     */
    val isLoggedIn: Boolean
        get() = token.isNotEmpty()

    companion object {
        // Evaluated inside the companion object, so this is the companion's class name
        private val tag: String = this::class.java.simpleName

        val INSTANCE: UserManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserManager()
        }

        val instance: UserManager
            get() = INSTANCE
    }

    fun addListener(listener: UserInfoListener) {
        // Duplicates are rejected by equals, so adding the same listener twice still gives one
        // callback per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun updateUserInfo(userInfo: UserInfo2, notifyListener: Boolean = true) {
        this.userInfo = userInfo
        if (notifyListener) {
            notifyListeners()
        }
        launchBlock({
            UserInfoStore.saveUserInfo(userInfo)
        })
    }

    fun clearUserInfo(notifyListener: Boolean = true) {
        this.userInfo = null
        if (notifyListener) {
            notifyListeners()
        }
        // userInfo is already null here, so null is what gets saved.
        launchBlock({
            UserInfoStore.saveUserInfo(userInfo)
        })
    }

    private fun <T> launchBlock(
        block: suspend () -> T,
        onSuccess: (T) -> Unit = {},
        onError: (Throwable) -> Unit = {}
    ) {
        AppCoroutineScope.instance.launchBlock(block, onSuccess, onError)
    }

    private fun notifyListeners() {
        listeners.forEach {
            it.onUserInfoChanged(userInfo)
        }
    }

    /**
     * The loaded record replaces whatever is in memory when it arrives, even if updateUserInfo ran
     * in between.
     */
    fun readCacheInfo() {
        launchBlock({
            UserInfoStore.getUserInfo()
        }, onSuccess = {
            Logger.d(tag, "Read cache user info: $it")
            userInfo = it
            notifyListeners()
        }, onError = {
            Logger.e(tag, "Read user info cache error: ${it.message}")
        })
    }
}
