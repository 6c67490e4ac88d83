/*
 * Holds the current VIP record in memory, notifies registered listeners synchronously on each
 * update or clear, then saves the record through UserInfoStore on AppCoroutineScope, ignoring the
 * outcome. The read-only properties derive access, remaining time and an expiry string from that
 * record, and a missing record yields no access, zero time and an empty string. readCacheInfo
 * loads the stored record asynchronously and notifies when it arrives.
 */
package com.pelnemex.base.util

import com.pelnemex.common.date.DateShowUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.scope.AppCoroutineScope
import unnamed.UserInfoStore
import unnamed.VipInfo
import unnamed.VipListener

class VipManager {
    private var vipInfo: VipInfo? = null
    private val listeners: MutableList<VipListener> = mutableListOf()

    companion object {
        // Evaluated inside the companion object, so this is the companion's class name
        private val tag: String = this::class.java.simpleName

        val INSTANCE: VipManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            VipManager()
        }

        val instance: VipManager
            get() = INSTANCE
    }

    fun addListener(listener: VipListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun updateVipInfo(vipInfo: VipInfo?, notifyListener: Boolean = true) {
        this.vipInfo = vipInfo
        if (notifyListener) {
            notifyListeners()
        }
        launchBlock({
            UserInfoStore.saveVipInfo(vipInfo)
        })
    }

    val remainingTime: Long
        get() = vipInfo?.getRemainingTime() ?: 0

    /**
     * An expiry string is produced only when getExpiredAt is positive; that value is multiplied by
     * 1000 before formatting, so 1700 is passed as 1700000, and otherwise the result is empty.
     */
    val expireDate: String
        get() = if (vipInfo != null && vipInfo!!.getExpiredAt() > 0) {
            DateShowUtil.getFormatDate(vipInfo!!.getExpiredAt() * 1000, "yyyy-MM-dd")
        } else ""

    fun isVip(): Boolean {
        // Only a status of exactly 1 counts; a null record or null status gives false.
        return vipInfo?.getVipStatus() != null && vipInfo?.getVipStatus() == 1
    }

    /**
     * 是否有 VIP 权限
     */
    fun hasVipAccess(): Boolean {
        // Either condition grants access, so status 0 with a remainingTime of 5 still returns
        // true.
        val isVip = isVip() || remainingTime > 0
        return isVip
    }

    fun clearVipInfo(notifyListener: Boolean = true) {
        this.vipInfo = null
        if (notifyListener) {
            notifyListeners()
        }
        launchBlock({
            // vipInfo is already null here, so null is what gets saved.
            UserInfoStore.saveVipInfo(vipInfo)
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
            it.onVipInfoChanged(vipInfo)
        }
    }

    /**
     * On failure only an error is logged and the in-memory record is left as it was.
     */
    fun readCacheInfo() {
        launchBlock({
            UserInfoStore.getVipInfo()
        }, onSuccess = {
            vipInfo = it
            notifyListeners()
        }, onError = {
            Logger.e(tag, "Read cache vip info error: ${it.message}")
        })
    }
}
