/*
 * Collects a purchase through the chained Builder, which writes straight into a single PayModel;
 * build() then wraps that model and the callback in a PayRequest, and show() gives both to a fresh
 * PayBottomDialogFragment and displays it. The Builder's model is the same object the built
 * request holds, so setters called after build() still change that request's model.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

import com.pelnemex.payment.ui.dialog.PayBottomDialogFragment;

/**
 * A purchase to be paid through the payment sheet, where the user picks Alipay or WeChat.
 */
public class PayRequest {
    public final PayModels.PayModel payModel;
    public final PayManager.PayCallback callback;
    public final boolean showLoading;

    private PayRequest(Builder builder) {
        payModel = builder.payModel;
        callback = builder.callback;
        showLoading = builder.showLoading;
    }

    public void show(FragmentManager fragmentManager) {
        // Each call builds a new dialog, so calling show() twice opens two sheets.
        PayBottomDialogFragment dialog = new PayBottomDialogFragment();
        dialog.setPayInfo(payModel);
        dialog.onPayCallback(callback);
        // The tag lets the fragment manager find the sheet by name later.
        dialog.show(fragmentManager, "PayBottomDialogFragment");
    }

    public static class Builder {
        private final PayModels.PayModel payModel = new PayModels.PayModel();
        private PayManager.PayCallback callback;
        private boolean showLoading;

        public Builder setToken(String token) {
            payModel.token = token;
            return this;
        }

        public Builder setProductList(String productList) {
            // This is the order's product JSON described on PayModel.goodsId, not a single product
            // id.
            payModel.goodsId = productList;
            return this;
        }

        public Builder setAutoRenew(boolean autoRenew) {
            payModel.subscription = autoRenew;
            return this;
        }

        public Builder setCallback(PayManager.PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setWechatAppId(String wechatAppId) {
            payModel.wxAppId = wechatAppId;
            return this;
        }

        public Builder setPriceText(String priceText) {
            payModel.priceText = priceText;
            return this;
        }

        /**
         * Nothing is checked here, so a request without a token or product list is still built.
         */
        public PayRequest build() {
            return new PayRequest(this);
        }
    }
}
