package com.pelnemex.photoenhancer.wxapi

import com.pelnemex.auth.ui.activity.WXEntryBaseActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import unnamed.WxPayModels

/**
 * The activity WeChat calls back with the result of a payment.
 */
class WXPayEntryActivity : WXEntryBaseActivity() {

    override fun interceptResp(resp: BaseResp): Boolean {
        // Only pay responses are taken here; any other type returns false.
        if (resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false
        }
        WxPayModels.onPayResp(resp)
        // After the result goes to WxPayModels, this screen closes.
        finish()
        return true
    }
}
