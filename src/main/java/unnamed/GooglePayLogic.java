/*
 * Runs one Google Play Billing payment from start to server upload. startPayment stores the order
 * details in fields. For subscriptions it first fetches the user's current subscription on a
 * worker thread, then builds a BillingClient; for one-time products it builds the client at once.
 * Once the client is set up, the product details are queried and the purchase screen is launched.
 * Results arrive in onPurchasesUpdated: subscriptions are acknowledged and then uploaded, one-time
 * products are uploaded and then consumed. Outcomes go to the callback held by PayManager, and
 * failed uploads are saved for later. The fields set in startPayment and the one static client are
 * read by these callbacks, so startPayment must run first.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.HandlerUtil;
import com.pelnemex.common.Thread.ThreadManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.util.ToastUtil;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.UploadOrderData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * google支付的主要逻辑
 */
public class GooglePayLogic implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "NewGooglePayLogic";
    /**
     * Static, so it is shared by every instance. createBillingClient ends whatever client is
     * stored here and replaces it, so starting a payment drops any connection made earlier,
     * whichever instance made it.
     */
    public static BillingClient billingClient;
    /**
     * Set only in launchBillingFlow and read by buildPaymentJson. It stays null until a product
     * query has returned at least one product.
     */
    public ProductDetails productDetails;
    public boolean isSubscription;
    /**
     * Assigned only by fetchSubscriptionInfo, and only when the server returns a non-empty sku and
     * token. Together with isSubscription, a non-null value marks the payment as an upgrade or
     * downgrade.
     */
    public SubscriptionBean.SubscriptionData subscriptionData;
    public final Activity activity;
    public String productId;
    public String accountId;
    public String userId;
    /**
     * Passed on to OrderApiHelper.putCustomInfo when the upload JSON is built.
     */
    public Map<String, String> extraParams;

    public GooglePayLogic(Activity activity) {
        this.activity = activity;
    }


    /**
     * @param productId    产品 Id
     * @param isSubs       是否订阅
     * @param extraParams  额外参数
     */
    public void startPayment(String userId, String productId, String accountId, boolean isSubs, Map<String, String> extraParams) {
        // All fields are set before onStart and before any async work, because the billing
        // callbacks read them later rather than receiving them as arguments.
        this.productId = productId;
        this.accountId = accountId;
        this.userId = userId;
        this.isSubscription = isSubs;
        this.extraParams = extraParams;

        //支付开始回调
        PayManager.PayCallback callback = PayManager.getInstance().getPayCallback();
        if (callback != null) {
            callback.onStart();
        }

        // Subscriptions go through the subscription lookup first, and that lookup calls
        // createBillingClient itself on the main thread. userId is what is passed as the lookup's
        // accountId argument.
        if (isSubs) {
            //订阅，先请求当前用户订阅信息
            fetchSubscriptionInfo(userId, AppConfig2.getInstance().getProId());
        } else {
            createBillingClient();
        }
    }

    /**
     * 上传支付信息到服务器
     *
     * @param willRetry 失败后是否还会重试，不重试时上报失败
     * @return 上传成功或无需上传时返回 true
     */
    public final boolean uploadPurchase(Purchase purchase, boolean willRetry, PurchaseCallback purchaseCallback) {
        // Returns true in two cases: when CustomParamsUtil reports no upload is needed, and after
        // a confirmed upload. In the first case purchaseCallback is not called. A confirmed upload
        // needs status 200, non-null data and transaction, and a transaction_status of 1; anything
        // else returns false.
        String paymentJson = buildPaymentJson(purchase, extraParams);
        if (!CustomParamsUtil.needUpload(userId, paymentJson)) {
            return true;
        }
        PayManager.PayCallback callback = PayManager.getInstance().getPayCallback();
        // The post returns its result directly. For this reason verifyPurchaseAsync, the only
        // caller shown, runs this method on a worker pool.
        GooglePostInfo postInfo = OrderApiHelper.postGooglePayTransactions(userId, paymentJson);
        TransactionResult result = postInfo.getResult();
        if (result != null && result.getStatus() == 200 && result.getData() != null
                && result.getData().getTransaction() != null
                && result.getData().getTransaction().getTransaction_status() == 1) {
            Logger.i(TAG, "Upload payment info success.");
            // onSuccess is sent from here only for subscriptions. For one-time products, success
            // is reported after consumption, through purchaseCallback.
            if (callback != null && isSubscription) {
                PaymentStats.recordSuccess();
                callback.onSuccess(result.getData().getTransaction().getTransaction_id());
            }
            if (purchaseCallback != null) {
                purchaseCallback.onComplete(paymentJson);
            }
            return true;
        }
        // A failure is reported only on the last attempt, so a first attempt that will be retried
        // fails silently.
        if (!willRetry && callback != null) {
            reportUploadFailure(paymentJson, purchase, postInfo, callback);
        }
        return false;
    }

    //后台线程上传支付信息，失败后再重试一次
    public final void verifyPurchaseAsync(final Purchase purchase, final PurchaseCallback purchaseCallback) {
        // Makes at most two attempts. Example: if both uploads fail, the first call passes
        // willRetry=true and reports nothing; the second passes false and triggers exactly one
        // reportUploadFailure.
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                if (!uploadPurchase(purchase, true, purchaseCallback)) {
                    uploadPurchase(purchase, false, purchaseCallback);
                }
            }
        });
    }

    //确认收据
    public final void acknowledgePurchase(final Purchase purchase, final boolean verify, final boolean again) {
        // The result arrives asynchronously in the listener. A subscription is uploaded only after
        // Play accepts the acknowledgement.
        Logger.i(TAG, "Acknowledge purchase...");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Acknowledge purchase success.");
                    if (verify) {
                        // The null purchaseCallback means that, for subscriptions, success reaches
                        // the pay callback only through uploadPurchase's isSubscription branch.
                        verifyPurchaseAsync(purchase, null);
                    }
                } else {
                    Logger.i(TAG, "Acknowledge purchase failed. code: " + billingResult.getResponseCode() + ", again: " + again);
                    if (again) {
                        // Passing again=false makes the retry the last one. Callers pass true, so
                        // there are at most two acknowledgement requests.
                        acknowledgePurchase(purchase, verify, false);
                    }
                }
            }
        });
    }

    /**
     * Serializes the purchase and productDetails with fastjson. It then strips backslashes and
     * unquotes embedded JSON strings so that they parse as nested objects. Example:
     * "x":"{\"a\":1}" loses its backslashes to become "x":"{"a":1}", then "x":{"a":1}" and finally
     * "x":{"a":1}.
     */
    public final String buildPaymentJson(Purchase purchase, Map<String, String> extraParams) {
        String purchaseJson = com.alibaba.fastjson.JSON.toJSONString(purchase).replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        String productDetailJson = com.alibaba.fastjson.JSON.toJSONString(productDetails).replace("\\", "").replace("\"{", "{").replace("}\"", "}");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product", new JSONObject(productDetailJson));
            jsonObject.put("status", new JSONObject(purchaseJson));
            jsonObject.put("custom", CustomParamsUtil.getCustomParams(activity.getApplicationContext(), userId));
            OrderApiHelper.putCustomInfo(jsonObject, extraParams);
        } catch (Exception e) {
            // If parsing fails, the error is logged and the object is returned with only the keys
            // put before the exception, possibly just {}.
            Logger.e(TAG, "Build json error: " + e.getMessage() + ", purchaseJson = " + purchaseJson + ", productDetailJson = " + productDetailJson);
        }

        return jsonObject.toString();
    }


    /**
     * Receives the upload JSON from uploadPurchase. handlePurchase passes that string on to
     * consumePurchase as its transactionId.
     */
    public interface PurchaseCallback {
        void onComplete(String paymentJson);
    }

    /**
     * Needs billingClient to be non-null, so createBillingClient must have run. The connection
     * result comes back in onBillingSetupFinished. If the client is already ready, nothing happens
     * and no product query follows from this call.
     */
    public final void connectBillingClient() {
            if (!billingClient.isReady()) {
                // 连接到 Google Play 获取用于处理支付所必须的数据, 支付最重要的一步
                billingClient.startConnection(GooglePayLogic.this);
            }
    }

    @Override
    public void onBillingServiceDisconnected() {


            // Ends the current connection, then asks the same static client to connect again
            // through connectBillingClient.
            billingClient.endConnection();
            Logger.i(TAG, "onBillingServiceDisconnected");

            // 这里仅仅为了重试连接
            connectBillingClient();

    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

        // The product type for the query is chosen from isSubscription: SUBS for subscriptions,
        // INAPP otherwise.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // 当BillingClient处于就绪状态时，我们可以查询购买信息
            Logger.e(TAG, "Connect Google Play success. Type: " + (isSubscription ? "subs" : "inapp"));

            // 查询商品信息
            queryProductDetails(productId, isSubscription ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP);
        } else {
            // 连接google应用市场失败
            String errorMsg = PayMessages.ErrorFactory.buildMessage("Connect google failed.", billingResult);
            Logger.e(TAG, "Google play connection failed. " + errorMsg);

            // On a failed connection the user sees a toast and the pay callback receives onFail.
            // No retry is made from here.
            ToastUtil.showSafe(activity, PayStrings.payment_google_connect_fail);

            notifyPaymentError(errorMsg);
        }
        // Runs after either branch, so the Play services version is logged whether or not setup
        // succeeded.
        logPlayServicesVersion();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
        Logger.e(TAG, "\u8d2d\u4e70\u56de\u8c03, purchaseList: " + purchaseList + "\uff0c billingResult: " + com.alibaba.fastjson.JSON.toJSONString(billingResult)
                + ", isSubscription: " + isSubscription);

        PayManager.PayCallback callback = PayManager.getInstance().getPayCallback();
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.e(TAG, "\u8d2d\u4e70\u6210\u529f\uff0cmessage: " + billingResult.getDebugMessage());
            // For an upgrade or downgrade the method returns before looking at purchaseList. No
            // acknowledgement or upload happens on this path, and the success message carries the
            // old subscription's token.
            if (isUpgradeOrDowngrade()) {
                Logger.e(TAG, "\u5347\u964d\u7ea7\u6210\u529f\u3002purchaseToke: " + subscriptionData.getToken());
                PaymentStats.recordSuccess();
                if (callback != null) {
                    callback.onSuccess("Upgrade/Downgrade success. purchaseToke: " + subscriptionData.getToken());
                }
                return;
            }

            // 如果 purchaseList 等于 null 或者为空
            if (purchaseList == null || purchaseList.size() == 0) {
                Logger.e(TAG, "Purchase list is empty.");
                PaymentStats.recordSuccess();
                if (callback != null) {
                    callback.onSuccess("Purchase list is empty");
                }
                return;
            }

            Logger.i(TAG, "Purchase list size: " + purchaseList.size());
            // Each purchase is handled on its own. Subscriptions are acknowledged with upload and
            // one retry; one-time products are uploaded and then consumed.
            for (Purchase purchase : purchaseList) {
                // 根据我们的业务需求来处理已购买的商品
                if (isSubscription) {
                    //确认收据
                    acknowledgePurchase(purchase, true, true);
                } else {
                    handlePurchase(purchase);
                }
            }

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 用户已取消购买
            Logger.e(TAG, "\u7528\u6237\u53d6\u6d88\u8d2d\u4e70");

            if (callback != null) {
                // A cancellation goes to onCancel, not onFail. Every other non-OK code falls to
                // the next branch and reaches onFail with an empty first argument.
                callback.onCancel();
            }
        } else {
            // 购买失败
            String errorMsg = PayMessages.ErrorFactory.buildMessage("sdk paying error.", billingResult);
            Logger.e(TAG, "Purchase update failed. " + errorMsg);
            if (callback != null) {
                callback.onFail("", errorMsg);
            }
        }
    }

    /**
     * 消耗商品，允许再次购买
     */
    public final void consumePurchase(final Purchase purchase, final String transactionId, final boolean again) {
        // transactionId here is the upload JSON string from handlePurchase. It is passed unchanged
        // to onSuccess once consumption succeeds.
        Logger.i(TAG, "Consume purchase...");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Consume purchase success.");
                    PayManager.PayCallback callback = PayManager.getInstance().getPayCallback();
                    // The success is recorded in PaymentStats only when a callback is registered.
                    if (callback != null) {
                        PaymentStats.recordSuccess();
                        callback.onSuccess(transactionId);
                    }
                } else {
                    Logger.i(TAG, "Consume purchase failed. code=" + billingResult.getResponseCode() + ", msg=" + billingResult.getDebugMessage() + ", again=" + again);
                    if (again) {
                        // With again=false the retry is final, so there are at most two consume
                        // requests per purchase.
                        consumePurchase(purchase, transactionId, false);
                    }
                }
            }
        });
    }

    /**
     * Null-safe, so it can run before any client exists. It only ends the connection and leaves
     * the static reference in place.
     */
    public void disconnectBillingClient() {
        if (billingClient != null) {
            billingClient.endConnection();
            Logger.i(TAG, "Disconnect to Google Play.");
        }
    }

    /**
     * This object is the purchase listener given to the builder. It also becomes the connection
     * listener in connectBillingClient, so both billing callbacks land in this class.
     */
    public final void createBillingClient() {
        // 断开与Google play的连接
        disconnectBillingClient();

        // 因为之前调用了 disconnect 所以重新实例化一次
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();

        // 连接Google Play
        connectBillingClient();
    }

    /**
     * 是否是升级或者降级
     *
     * @return if true upgrade/downgrade
     */
    public final boolean isUpgradeOrDowngrade() {
        // Always false for one-time products. For subscriptions it depends only on whether the
        // earlier lookup stored data.
        return isSubscription && subscriptionData != null;
    }

    public final void notifyPaymentError(String message) {
        PayManager.PayCallback callback = PayManager.getInstance().getPayCallback();
        if (callback != null) {
            callback.onFail("", message);
        }
    }


    /**
     * Reporting waits for the public IP lookup, so onFail and the save happen inside that listener
     * rather than on the calling thread. The keys wrapped in "__" and the error/code/message keys
     * repeat the same error code and message.
     */
    public final void reportUploadFailure(final String jsonObject, final Purchase purchase, final GooglePostInfo uploadResult, final PayManager.PayCallback callback) {
        NetWorkUtil.getPublicIpAddress(activity.getApplicationContext(), new NetWorkUtil.IpGetListener() {
            @Override
            public void onIpGet(String ip) {
                Map<String, String> errorMap = new HashMap<>();
                errorMap.put("__userIp__", ip);
                errorMap.put("__httpErrorCode__", uploadResult.getErrorCode() + "");
                errorMap.put("__httpErrorMsg__", uploadResult.getErrorMsg());
                errorMap.put("__orderid__", purchase.getOrderId());
                errorMap.put("__userid__", accountId);
                errorMap.put("__version__", DeviceUtil.getVersionName(activity.getApplicationContext()));
                errorMap.put("__deviceModel__", Build.MODEL);

                errorMap.put("error", "transaction upload error.");
                errorMap.put("code", uploadResult.getErrorCode() + "");
                errorMap.put("message", uploadResult.getErrorMsg());

                String errorJson = new JSONObject(errorMap).toString();
                Logger.d(TAG + " onPaymentUploadFail jsonObject: " + jsonObject + ", \nerrorJson: " + errorJson);

                callback.onFail("", errorJson);

                // The order is kept for a later upload only when accountId is non-empty. Otherwise
                // the failure is reported but not saved.
                if (!TextUtils.isEmpty(accountId)) {
                    UploadOrderData orderData = new UploadOrderData(userId, accountId, purchase.getPurchaseToken(), purchase.getOrderId(), jsonObject);
                    GooglePayOrderManager.getInstance(activity.getApplicationContext()).saveUnUploadOrder(orderData);
                }
            }
        });
    }

    /**
     * google play service版本
     */
    public final void logPlayServicesVersion() {
        try {
            // Any exception, such as the package not being installed, is ignored, so version
            // logging cannot disturb billing setup.
            PackageInfo info = activity.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            Logger.i(TAG, "Google Play Services info: versionCode=" + info.versionCode + ", versionName=" + info.versionName);
        } catch (Exception ignored) {
        }

    }

    public final void handlePurchase(final Purchase purchase) {
        // Consumption happens only inside onComplete, which uploadPurchase calls only after a
        // confirmed upload. A failed upload, or one found unnecessary, leaves the purchase
        // unconsumed.
        verifyPurchaseAsync(purchase, new PurchaseCallback() {
            @Override
            public void onComplete(String jsonObject) {
                consumePurchase(purchase, jsonObject, true);
            }
        });
    }

    public final void queryProductDetails(String productId, @BillingClient.ProductType String productType) {
        Logger.i(TAG, "queryProductDetails, productId: " + productId + ", productType: " + productType);
        // Builds a query for exactly one product. The response is handled in the listener and not
        // returned.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType).build();

        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        list.add(product);

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        // 与Google Play连接, 获取产品的最新数据/信息
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                // 检查 billingResult
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only the first returned product is used. An empty list or a failed query
                    // shows a toast and ends the payment through notifyPaymentError.
                    if (productDetailsList.size() > 0) {
                        // 使用第一个商品启动购买流程
                        launchBillingFlow(productDetailsList.get(0));
                    } else {
                        // 集合为空
                        String errorMsg = PayMessages.ErrorFactory.buildMessage("The product list is empty.", billingResult);
                        Logger.i(TAG, "Query product details is empty." + errorMsg);
                        ToastUtil.showSafe(activity, PayStrings.payment_google_sku_empty);
                        notifyPaymentError(errorMsg);
                    }
                } else {
                    // 获取商品信息失败
                    String errorMsg = PayMessages.ErrorFactory.buildMessage("Failed to obtain product information.", billingResult);
                    Logger.e(TAG, "Query product details failed. " + errorMsg);
                    ToastUtil.showSafe(activity, PayStrings.payment_google_sku_fail);
                    notifyPaymentError(errorMsg);
                }
            }
        });
    }

    public final void fetchSubscriptionInfo(final String accountId, final String productId) {
        Logger.i(TAG, "\u8bf7\u6c42\u7528\u6237\u8ba2\u9605\u4fe1\u606f.");
        // Runs on the same single pool as the uploads. If the first request throws, it is made
        // once more.
        ThreadManager.getSinglePool(TAG).execute(new Runnable() {
            @Override
            public void run() {
                SubscriptionBean subscriptionBean;
                try {
                    subscriptionBean = OrderApiHelper.getSubscriptionInfo(accountId, productId);
                } catch (Exception e) {
                    subscriptionBean = OrderApiHelper.getSubscriptionInfo(accountId, productId);
                }

                // Data is stored only when both sku and token are non-empty. Otherwise
                // subscriptionData keeps its current value and the purchase is treated as new
                // unless it was already set.
                if (subscriptionBean != null && subscriptionBean.getData() != null
                        && !TextUtils.isEmpty(subscriptionBean.getData().getSku())
                        && !TextUtils.isEmpty(subscriptionBean.getData().getToken())) {
                    subscriptionData = subscriptionBean.getData();
                    Logger.i(TAG, "\u83b7\u53d6\u5230\u7528\u6237\u8ba2\u9605\u4fe1\u606f\uff0c sku: " + subscriptionData.getSku() + ", purchase token: " + subscriptionData.getToken());
                }

                // The client is created on the main thread whether or not subscription data was
                // found.
                HandlerUtil.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        createBillingClient();
                    }
                });
            }
        });
    }

    public final void launchBillingFlow(ProductDetails productDetails) {
        Logger.i(TAG, "Start Billing flow. ProductId: " + productDetails.getProductId());

        // Stored here so that buildPaymentJson can include the product in the upload.
        this.productDetails = productDetails;

        // Starts empty and takes the first offer's token only when offers are returned, as for
        // subscriptions. For one-time products the empty string is passed.
        String offerToken = "";
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetails != null && subscriptionOfferDetails.size() != 0) {
            offerToken = subscriptionOfferDetails.get(0).getOfferToken();
        }

        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build();
        List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
        list.add(productDetailsParams);

        BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                // 设置用户（userID）的混淆标识符，设置CPID
                .setObfuscatedAccountId(userId)
                .setObfuscatedProfileId(CustomParamsUtil.getProfileId())
                .setProductDetailsParamsList(list);
        // 如果是升级或降级
        if (isUpgradeOrDowngrade()) {
            // 使用旧订阅的购买令牌发起升级或降级
            BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(subscriptionData.getToken())
                    .setReplaceProrationMode(4)
                    .build();
            // The old subscription's purchase token tells Play which subscription this purchase
            // replaces.
            billingFlowParamsBuilder.setSubscriptionUpdateParams(updateParams);
        }

        // 启动 Google Play 支付界面
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build());
        // OK here only means the purchase screen opened. The purchase result arrives later in
        // onPurchasesUpdated. A failure here is only logged.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, "Launch billing flow success.");
        } else {
            Logger.i(TAG, "Launch billing flow failed. code=" + billingResult.getResponseCode() + ", msg=" + billingResult.getDebugMessage());
        }
    }

}
