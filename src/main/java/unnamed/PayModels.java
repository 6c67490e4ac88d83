/*
 * Plain holder that PayRequest.Builder fills field by field and the payment sheet reads through
 * the getters; nothing is checked or defaulted, so unset strings stay null and flags stay false.
 */
package unnamed;

/**
 * What the payment sheet pays for.
 */
public class PayModels {

    public static class PayModel {
        /**
         * The order's product JSON, {"product":[{"product_id":...,"quantity":...}]}.
         */
        public String goodsId;
        public String token;
        public String wxAppId;
        public String wxExtData;
        public String priceText;
        /**
         * True for an auto-renewing purchase, as set by PayRequest.Builder.setAutoRenew.
         */
        public boolean subscription;
        /**
         * No setter in PayRequest.Builder writes this, so a model built there keeps it false.
         */
        public boolean wxSubscriptionSupported;

        public String getGoodsId() {
            return goodsId;
        }

        public String getToken() {
            return token;
        }

        public String getWxAppId() {
            return wxAppId;
        }

        public String getWxExtData() {
            return wxExtData;
        }

        public String getPriceText() {
            return priceText;
        }

        public boolean isSubscription() {
            return subscription;
        }

        public boolean isWxSubscriptionSupported() {
            return wxSubscriptionSupported;
        }
    }
}
