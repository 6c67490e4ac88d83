package unnamed;

import com.pelnemex.common.HandlerUtil;

/**
 * Holds the result callbacks that the purchase screen registers for its payment channels; the
 * payment flows report to the registered one, on the main thread.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private PayCallback alipayCallback;
    private PayCallback wechatPayCallback;
    private PayCallback googlePayCallback;

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Wrapped so results reach the callback on the main thread whatever thread reports them; null
     * clears the slot.
     */
    public void setAlipayCallback(PayCallback callback) {
        alipayCallback = callback == null ? null : new MainThreadCallback(callback);
    }

    public void setWechatPayCallback(PayCallback callback) {
        wechatPayCallback = callback == null ? null : new MainThreadCallback(callback);
    }

    public void setGooglePayCallback(PayCallback callback) {
        googlePayCallback = callback == null ? null : new MainThreadCallback(callback);
    }

    /**
     * Clears the slot without calling anything; results already posted to the main thread still
     * arrive.
     */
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
        // If several slots are set, Alipay's callback is returned whichever payment flow asks.
        if (alipayCallback != null) {
            return alipayCallback;
        }
        if (wechatPayCallback != null) {
            return wechatPayCallback;
        }
        return googlePayCallback;
    }

    /** Posts each result to the main thread, where the purchase screen shows it. */
    private static final class MainThreadCallback implements PayCallback {
        private final PayCallback callback;

        MainThreadCallback(PayCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            HandlerUtil.getMainHandler().post(callback::onStart);
        }

        @Override
        public void onStartFail() {
            HandlerUtil.getMainHandler().post(callback::onStartFail);
        }

        @Override
        public void onCancel() {
            HandlerUtil.getMainHandler().post(callback::onCancel);
        }

        @Override
        public void onSuccess(String transactionId) {
            HandlerUtil.getMainHandler().post(() -> callback.onSuccess(transactionId));
        }

        @Override
        public void onFail(String transactionId, String errMsg) {
            HandlerUtil.getMainHandler().post(() -> callback.onFail(transactionId, errMsg));
        }
    }

    public interface PayCallback {
        void onStart();

        void onStartFail();

        void onCancel();

        void onSuccess(String transactionId);

        void onFail(String transactionId, String errMsg);
    }
}
