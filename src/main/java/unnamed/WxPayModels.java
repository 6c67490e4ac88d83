/*
 * Runs a WeChat payment in two halves. pay notifies the shared pay callback, then on a background
 * pool creates the transaction and fetches its WeChat prepay info. It posts the result to the main
 * thread, where sendPayReq builds a PayReq and sends it through the WeChat SDK. When WeChat
 * answers, the static onPayResp confirms the transaction with the server and reports success or
 * failure to the same callback. It uses the order id and token that the last successful pay saved
 * in static fields.
 */
package unnamed;

import android.app.Activity;

import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.util.ToastUtil;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.WechatPayBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment: creates the transaction, gets its prepay order and hands it to the WeChat app.
 * WeChat reports the outcome to the app's WXPayEntryActivity, which hands it to onPayResp.
 */
public class WxPayModels {
    private static final String TAG = "WxPayModels";
    /** The order sent to WeChat last, and its user's token, checked when WeChat answers. */
    private static String transactionId;
    /**
     * The fields are static because onPayResp is static and has no instance. A later successful
     * pay overwrites both fields.
     */
    private static String accessToken;

    /**
     * Used to create the WeChat API and show the failure toast; a finishing activity stops the
     * send.
     */
    private final Activity activity;

    public WxPayModels(Activity activity) {
        this.activity = activity;
    }

    public void pay(final String productJson, final String token, final String wxAppId, final String extData) {
        PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
        if (payCallback != null) {
            payCallback.onStart();
        }
        // Both server calls block, so they run on a background pool and not on the main thread.
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                WechatPayBean.PayInfo payInfo = null;
                TransactionBean transaction = OrderApiHelper.createTransaction(token, productJson);
                if (transaction != null && transaction.getData() != null) {
                    WechatPayBean payBean = OrderApiHelper.getWechatPayOrderInfo(token, null, transaction.getData().getTransaction_id(), wxAppId);
                    if (payBean != null && payBean.getData() != null) {
                        payInfo = payBean.getData().getPay_info();
                        // Stored only when both calls succeed, so a failed attempt leaves the
                        // previous order's values in place.
                        transactionId = transaction.getData().getTransaction_id();
                        accessToken = token;
                    }
                }
                final WechatPayBean.PayInfo info = payInfo;
                // The SDK request and the toast are made on the main thread.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sendPayReq(info, wxAppId, extData);
                    }
                });
            }
        });
    }

    private void sendPayReq(WechatPayBean.PayInfo info, String wxAppId, String extData) {
        // A finishing activity gets no request and no callback, so onStartFail is not reported in
        // that case.
        if (activity.isFinishing()) {
            return;
        }
        boolean sent = false;
        if (info != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, wxAppId);
            api.registerApp(wxAppId);
            PayReq req = new PayReq();
            req.appId = info.getAppid();
            req.partnerId = info.getPartnerid();
            req.prepayId = info.getPrepayid();
            req.packageValue = info.getPackageValue();
            req.nonceStr = info.getNoncestr();
            req.timeStamp = info.getTimestamp();
            req.sign = info.getSign();
            req.extData = extData;
            // sendReq tells whether the request was handed to WeChat, not whether the payment went
            // through.
            sent = api.sendReq(req);
        } else {
            ToastUtil.showSafe(activity, PayStrings.get_pay_info_fail);
        }
        Logger.d(TAG, "sendPayReq sent: " + sent);
        PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
        // Missing prepay info and a refused send both end in onStartFail. The outcome of a sent
        // request arrives later through onPayResp.
        if (!sent && payCallback != null) {
            payCallback.onStartFail();
        }
    }

    /**
     * WeChat's answer: paid (checked with the server like an Alipay payment), cancelled or failed.
     */
    public static void onPayResp(final BaseResp resp) {
        final PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
        // Read once, so the background check below uses the order that was current when the answer
        // arrived.
        final String orderId = transactionId;
        // Without a registered callback, the answer is dropped and the transaction is not checked.
        if (payCallback == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payCallback.onCancel();
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || orderId == null) {
            payCallback.onFail(String.valueOf(orderId), "sdk paying error. code: " + resp.errCode + ", msg: " + resp.errStr);
        } else {
            ThreadManager.getSinglePool(TAG).execute(new Runnable() {
                @Override
                public void run() {
                    // A WeChat success is only reported once the server returns status 200 and the
                    // transaction's status is 1.
                    TransactionResult result = OrderApiHelper.putTransaction(accessToken, orderId,
                            "{\"provider\":\"wechat\",\"payment_channel\":\"app\",\"transaction_result\":\"\"}");
                    if (result != null && result.getStatus() == 200 && result.getData() != null && result.getData().getTransaction() != null
                            && result.getData().getTransaction().getTransaction_status() == 1) {
                        payCallback.onSuccess(orderId);
                    } else {
                        // Any other result, including a null one, is reported as a failure built
                        // from that result.
                        payCallback.onFail(orderId, PayMessages.ErrorFactory.fromTransaction("transaction check error.", result));
                    }
                }
            });
        }
    }
}
