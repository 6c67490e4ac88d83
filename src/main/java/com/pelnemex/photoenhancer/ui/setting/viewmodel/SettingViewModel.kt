/*
 * Fetches the signed-in user's payment agreements and cancels a chosen one, each through
 * apiService. Both methods check connectivity first. When offline they show a short toast, pass a
 * ConnectException with the same message to error, and send no request. Results reach the caller
 * only through the complete and error callbacks, and failures are also printed.
 */
package com.pelnemex.photoenhancer.ui.setting.viewmodel

import com.pelnemex.base.util.UserManager
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.launchRequest
import com.pelnemex.core.ext.request
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.net.apiService
import io.github.treech.util.ToastUtils
import io.github.treech.util.Utils
import java.net.ConnectException
import unnamed.AlipayAgreementInfo
import unnamed.AlipayAgreementRequest
import unnamed.UnAgreementRequest
import unnamed.UnAgreementResponse

class SettingViewModel : BaseViewModel() {

    fun getAgreementInfo(complete: (List<AlipayAgreementInfo>?) -> Unit, error: (Throwable) -> Unit) {
        val context = Utils.getApp()
        if (!NetWorkUtil.isConnectNet(context)) {
            ToastUtils.showShort(R.string.network_unAvailable)
            error(ConnectException(context.getString(R.string.network_unAvailable)))
            return
        }
        // toLong throws NumberFormatException when the stored user name is empty or not numeric.
        // That happens before the request starts, so the exception leaves this method instead of
        // reaching error.
        val request = AlipayAgreementRequest(UserManager.instance.userName.toLong())
        this.request({
            apiService.getAgreementInfo(request)
        }, {
            complete(it)
        }, {
            error(it)
            it.printStackTrace()
        })
    }

    /**
     * The request carries the agreement's id, type and sign time, all taken from one
     * AlipayAgreementInfo returned by getAgreementInfo.
     */
    fun unAgreementPay(
        agreementInfo: AlipayAgreementInfo,
        complete: (UnAgreementResponse) -> Unit,
        error: (Throwable) -> Unit
    ) {
        val context = Utils.getApp()
        // This is the same offline guard as in getAgreementInfo: the caller gets error
        // synchronously, and complete is never called.
        if (!NetWorkUtil.isConnectNet(context)) {
            ToastUtils.showShort(R.string.network_unAvailable)
            error(ConnectException(context.getString(R.string.network_unAvailable)))
            return
        }
        val request = UnAgreementRequest(
            agreementInfo.agreementId,
            agreementInfo.agreementType,
            agreementInfo.signTime
        )
        launchRequest({
            apiService.unAgreementPay(request)
        }, {
            complete(it)
        }, {
            error(it)
            it.printStackTrace()
        })
    }

}
