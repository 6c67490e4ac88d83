/*
 * Runs an Alipay payment for a one-time order or a subscription on a background pool, then
 * confirms a successful payment with the server and reports the outcome to the callback held by
 * PayManager. payInBackground stores the access key and chooses a path. Each path fetches its
 * order data, passes the signed order string to the Alipay SDK through payWithSdk, and then lets
 * handlePayResult map the SDK status to onSuccess, onCancel or onFail. accessToken is shared
 * state: payInBackground must set it before handlePayResult uses it for putTransaction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.util.ToastUtil;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AliPayResult;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.TransactionResult;

import java.util.Map;

import org.json.JSONObject;

public class AliPayPayment {
    public String tag = "AliPayLogic";

    public String accessToken;
    public Activity activity;
    public Context appContext;

    /**
     * The activity is needed by PayTask; the application context is used for toasts.
     */
    public AliPayPayment(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    /**
     * Always takes the one-time order path, never the subscription one.
     */
    public void pay(String orderId, String accessKey, boolean showLoading) {
        payInBackground(orderId, accessKey, false, showLoading);
    }

    public void payInBackground(final String orderId, final String accessKey, final boolean isSubscription, final boolean showLoading) {
        // Tasks run on the pool ThreadManager returns for tag, keeping the blocking order request
        // and PayTask.payV2 off the calling thread.
        ThreadManager.getSinglePool(tag).execute(new Runnable() {
            @Override
            public void run() {
                // A finishing activity ends the run before onStart, so no callback event fires at
                // all.
                if (activity.isFinishing()) {
                    return;
                }
                PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
                if(payCallback != null){
                    payCallback.onStart();
                }
                // The token is kept as accessToken and later passed to putTransaction when
                // confirming.
                AliPayPayment.this.accessToken = accessKey;
                if (isSubscription) {
                    startSubscriptionPayProcess(orderId, accessKey, showLoading);
                } else {
                    startPayProcess(orderId, accessKey, showLoading);
                }
            }
        });
    }

    /**
     * Fetches order data synchronously on the worker thread, then checks the activity again
     * because the request can take long; if it is finishing then, the run ends with no event after
     * onStart.
     */
    public final void startPayProcess(String paySkuId, String accessKey, boolean showLoading) {
        AliPayBean payBean = PayApi.getAliPayOrder(paySkuId, accessKey);

        // Missing order data ends with onStartFail, and the SDK is never called.
        if (payBean == null || payBean.getData() == null || payBean.getData().getPay_info() == null) {
            Logger.d(tag, "startPayProcess payinfo is null !");
            ToastUtil.showSafe(appContext, PayStrings.get_pay_info_fail);
            PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
            if(payCallback != null){
                payCallback.onStartFail();
            }
            return;
        }

        if (activity.isFinishing()) {
            Logger.d(tag, "startPayProcess activity is null !");
            return;
        }

        // The transaction id is what handlePayResult later confirms with the server, while
        // orderInfo is the signed string the SDK consumes.
        String orderNum = payBean.getData().getTransactionId();
        String orderInfo = payBean.getData().getPay_info().getOrderInfo();

        payWithSdk(activity, orderNum, orderInfo, showLoading);
    }

    public final void payWithSdk(Activity activity, String orderNum, String orderInfo, boolean showLoading) {
        // payV2 blocks until the user leaves the Alipay flow and returns the result map;
        // showLoading is passed to the SDK.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, showLoading);
        Logger.d(tag, "startPayProcess result: " + result.toString());

        handlePayResult(orderNum, result);
    }

    public final void startSubscriptionPayProcess(String paySkuId, String accessKey, boolean showLoading) {
        // Same flow as startPayProcess, but sign_params serves as the SDK order string and the id
        // comes from the transactions object.
        AlipayAgreementTransactionBean.DataBean payBean = PayApi.getAgreementTransaction(paySkuId, accessKey);
        // Without transactions or sign_params, the SDK is not called and onStartFail is raised.
        if (payBean == null || payBean.getTransactions() == null || payBean.getSign_params() == null) {
            PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
            if(payCallback != null){
                payCallback.onStartFail();
            }
            return;
        }

        if (activity.isFinishing()) {
            Logger.d(tag, "startSubscriptionPayProcess activity is null !");
            return;
        }

        String orderNum = payBean.getTransactions().getTransaction_id();
        String orderInfo = payBean.getSign_params();

        payWithSdk(activity, orderNum, orderInfo, showLoading);
    }

    /**
     * With no callback registered, the result is dropped and no confirmation request is made.
     */
    public final void handlePayResult(String orderId, Map<String, String> result) {
        PayManager.PayCallback payCallback = PayManager.getInstance().getPayCallback();
        if(payCallback == null){
            return;
        }

        AliPayResult aliPayResult = new AliPayResult(result);
        // "9000" goes on to server confirmation, "6001" ends in onCancel, and any other status
        // ends in onFail.
        if (TextUtils.equals(aliPayResult.getResultStatus(), "9000")) {
            // 支付成功，检查该订单是否支付成功
            PaymentStats.recordSuccess();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("provider", "alipay");
                jsonObject.put("payment_channel", "app");
                jsonObject.put("transaction_result", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String transactionResult = jsonObject.toString();
            // 兼容错误，多尝试一次
            TransactionResult transactionBean = OrderApiHelper.putTransaction(accessToken, orderId, transactionResult);
            // A null reply gets exactly one more attempt; a second null reaches onFail.
            if (transactionBean == null) {
                transactionBean = OrderApiHelper.putTransaction(accessToken, orderId, transactionResult);
            }
            // Success needs all of status 200, data, a transaction, and transaction_status 1; for
            // example, status 200 with transaction_status 0 ends in onFail with "transaction check
            // error.".
            if (transactionBean != null && transactionBean.getStatus() == 200 && transactionBean.getData() != null && transactionBean.getData().getTransaction() != null && transactionBean.getData().getTransaction().getTransaction_status() == 1) {
                payCallback.onSuccess(orderId);
            } else {
                payCallback.onFail(orderId, PayMessages.ErrorFactory.fromTransaction("transaction check error.", transactionBean));
            }
        } else if (TextUtils.equals(aliPayResult.getResultStatus(), "6001")) {
            payCallback.onCancel();
        } else {
            payCallback.onFail(orderId, PayMessages.ErrorFactory.fromPayResult("sdk paying error.", aliPayResult));
        }
    }
}
