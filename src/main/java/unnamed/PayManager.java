package unnamed;

/**
 * Holds the result callbacks that the purchase screen registers for its payment channels; the
 * payment flows report to the registered one.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private PayCallback alipayCallback;
    private PayCallback wechatPayCallback;
    private PayCallback googlePayCallback;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void setAlipayCallback(PayCallback callback) {
        alipayCallback = callback;
    }

    public void setWechatPayCallback(PayCallback callback) {
        wechatPayCallback = callback;
    }

    public void setGooglePayCallback(PayCallback callback) {
        googlePayCallback = callback;
    }

    public void releaseAlipay() {
        alipayCallback = null;
    }

    public void releaseWechatPay() {
        wechatPayCallback = null;
    }

    public void releaseGooglePay() {
        googlePayCallback = null;
    }

    /**
     * The registered callback, Alipay first, then WeChat, then Google Play; null when the purchase
     * screen is gone.
     */
    public PayCallback getPayCallback() {
        if (alipayCallback != null) {
            return alipayCallback;
        }
        if (wechatPayCallback != null) {
            return wechatPayCallback;
        }
        return googlePayCallback;
    }

    public interface PayCallback {
        void onStart();

        void onStartFail();

        void onCancel();

        void onSuccess(String transactionId);

        void onFail(String transactionId, String errMsg);
    }
}
