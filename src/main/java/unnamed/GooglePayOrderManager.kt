/*
 * Finishes Google Play in-app purchases whose orders were cached locally: it reconnects billing,
 * finds purchased but unacknowledged INAPP items, uploads each with its product details to the
 * order server, and consumes it once the server confirms. Control passes through async callbacks
 * in a fixed chain: initFromSavedOrders, connectBilling, queryUnconsumedPurchases,
 * queryProductDetails, uploadPaymentAsync on a worker pool, consumePurchase on the main thread,
 * then removeSavedOrder. The cached UploadOrderData list is shared state, loaded at construction
 * and rewritten to storage under ORDER_CACHE_KEY whenever it changes. The connection, upload and
 * consume steps each retry once, driven by an again flag that is true on the first attempt.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.alibaba.fastjson.JSON
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.storage.SerializeUtil
import com.pelnemex.payment.bean.UploadOrderData
import org.json.JSONObject

/**
 * Created only through getInstance; it is the purchases listener the billing client needs at build
 * time, and purchase updates sent to it are only logged.
 */
class GooglePayOrderManager private constructor(private val context: Context) : PurchasesUpdatedListener {
    private var mBillingClient: BillingClient? = null
    /**
     * Token sent with uploads and to needUpload; it stays empty until initFromSavedOrders copies
     * it from the first cached order.
     */
    private var mLastToken: String = ""
    /**
     * Orders awaiting upload, written back to storage under ORDER_CACHE_KEY after every add,
     * remove or clear.
     */
    private val mUnUploadOrderList: MutableList<UploadOrderData> = ArrayList()

    init {
        // Restores orders persisted by an earlier run; a null or empty result leaves the list
        // empty.
        val list = SerializeUtil.readList<UploadOrderData>(context, ORDER_CACHE_KEY)
        if (!list.isNullOrEmpty()) {
            mUnUploadOrderList.addAll(list)
        }
    }

    /**
     * If the client has been disconnected and is null, no consume request is sent and no callback
     * arrives.
     */
    private fun consumePurchase(purchase: Purchase, again: Boolean) {
        Logger.i(TAG, "Start consume purchase: ${JSON.toJSONString(purchase)}")
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        mBillingClient?.consumeAsync(consumeParams) { result, purchaseToken ->
            onConsumeResponse(purchase, again, result, purchaseToken)
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        Logger.e(TAG, "onPurchasesUpdated: ${JSON.toJSONString(result)}")
    }

    /**
     * A client is built only when none exists, so after disconnectBilling nulls it a fresh one is
     * made; a client that is already ready skips setup and queries at once.
     */
    private fun connectBilling(again: Boolean) {
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }

        if (!mBillingClient!!.isReady) {
            mBillingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.i(TAG, "Google play connect success, start query purchase.")
                        queryUnconsumedPurchases()
                    } else {
                        Logger.e(
                            TAG,
                            "Google play connect failure: ${JSON.toJSONString(result)}, start reconnect: $again"
                        )
                        // The failed client is dropped so the retry below builds a new one; with
                        // again false the chain stops here.
                        disconnectBilling()
                        if (again) {
                            connectBilling(false)
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Logger.e(TAG, "onBillingServiceDisconnected.")
                }
            })
        } else {
            queryUnconsumedPurchases()
        }
    }

    /**
     * Entry point of the recovery chain; only the first cached order's token is used, and nothing
     * starts unless that token is non-empty.
     */
    fun initFromSavedOrders() {
        if (mUnUploadOrderList.isNotEmpty() && !mUnUploadOrderList[0].apiToken.isNullOrEmpty()) {
            mLastToken = mUnUploadOrderList[0].apiToken ?: ""
            connectBilling(true)
        }
    }

    /**
     * Every product id on the purchase is queried as INAPP, but the response handler uploads with
     * only the first detail returned.
     */
    private fun queryProductDetails(purchase: Purchase) {
        val list: MutableList<QueryProductDetailsParams.Product> = mutableListOf()
        purchase.products
            .forEach {
                val product = QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP).build()
                list.add(product)
            }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(list)
            .build()
        mBillingClient?.queryProductDetailsAsync(queryProductDetailsParams) { r, l ->
            onProductDetailsResponse(purchase, r, l)
        }
    }

    private fun queryUnconsumedPurchases() {
        mBillingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { result, purchaseList ->
            onUnconsumedPurchasesResponse(result, purchaseList)
        }
    }

    /**
     * The replacements unwrap JSON embedded as a quoted string: "\"{\\\"a\\\":1}\"" loses its
     * backslashes to become "\"{\"a\":1}\"", then the quote before { and after } is dropped,
     * leaving {"a":1}, which JSONObject can parse.
     */
    private fun buildUploadJson(purchase: Purchase, productDetail: ProductDetails): String {
        val productDetailJson = JSON.toJSONString(productDetail)
            .replace("\\", "").replace("\"{", "{").replace("}\"", "}")
        val purchaseJson = JSON.toJSONString(purchase)
            .replace("\\", "").replace("\"{", "{").replace("}\"", "}")
        val orderInfoJson = JSONObject()
        try {
            orderInfoJson.put("product", JSONObject(productDetailJson))
            orderInfoJson.put("status", JSONObject(purchaseJson))
            orderInfoJson.put("custom", CustomParamsUtil.getCustomParams(context.applicationContext, mLastToken))
        } catch (e: Exception) {
            Logger.e(
                TAG,
                "Build json error: ${e.message}, purchaseJson = $purchaseJson, productDetailJson = $productDetailJson"
            )
        }
        return orderInfoJson.toString()
    }

    /**
     * Synchronized on this instance, so concurrent uploads run one at a time; again is true for
     * the first attempt.
     */
    @Synchronized
    private fun uploadPayment(
        purchase: Purchase,
        productDetail: ProductDetails,
        again: Boolean
    ) {
        Logger.i(TAG, "Upload payment info..., again: $again")
        val uploadJson = buildUploadJson(purchase, productDetail)

        // When needUpload returns false the purchase is neither uploaded nor consumed.
        if (!CustomParamsUtil.needUpload(
                mLastToken,
                uploadJson
            )
        ) {
            return
        }

        val orderInfo = OrderApiHelper.postGooglePayTransactions(mLastToken, uploadJson)

        // Success needs result status 200 and transaction_status 1; a null anywhere in that chain
        // counts as failure.
        if (orderInfo?.result?.status == 200 && orderInfo?.result?.data?.transaction?.transaction_status == 1) {
            Logger.i(TAG, "Upload payment info success.")
            // Consume runs on the main thread with again true, so it gets one retry as well.
            HandlerUtil.getMainHandler().post {
                consumePurchase(purchase, true)
            }
        } else {
            // A failed upload is retried once at once on the same thread; a second failure is only
            // logged and the purchase stays unconsumed.
            if (again) {
                uploadPayment(purchase, productDetail, false)
            } else {
                Logger.i(TAG, "Upload order failed.")
            }
        }
    }

    fun uploadPaymentAsync(purchase: Purchase, productDetailJson: ProductDetails) {
        ThreadManager.getSinglePool().execute {
            uploadPayment(purchase, productDetailJson, true)
        }
    }

    private fun onConsumeResponse(
        purchase: Purchase,
        again: Boolean,
        result: BillingResult,
        purchaseToken: String
    ) {
        // Only a successful consume removes the matching cached order.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, "Consume purchase success.")
            removeSavedOrder(purchase)
            return
        }

        if (again) {
            consumePurchase(purchase, false)
        } else {
            Logger.i(TAG, "consumePurchaseAsync error: ${JSON.toJSONString(result)}")
        }
    }

    private fun onProductDetailsResponse(
        purchase: Purchase,
        result: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        // An error response or an empty details list ends the chain for this purchase without an
        // upload.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            if (productDetailsList.isEmpty()) {
                Logger.i(TAG, "Product Detail list is empty.")
                return
            }
            uploadPaymentAsync(purchase, productDetailsList[0])
        } else {
            Logger.i(TAG, "queryProductDetails error: ${JSON.toJSONString(result)}")
        }
    }

    private fun onUnconsumedPurchasesResponse(
        result: BillingResult,
        purchases: MutableList<Purchase>
    ) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // No unconsumed purchases means nothing is pending, so the whole cache is cleared and
            // saved before billing is disconnected.
            if (purchases.isEmpty()) {
                Logger.i(TAG, "UnConsumed purchase list is empty, end connect billingClient.")
                if (mUnUploadOrderList.isNotEmpty()) {
                    mUnUploadOrderList.clear()
                    val b = SerializeUtil.saveList(
                        context,
                        mUnUploadOrderList,
                        ORDER_CACHE_KEY
                    )
                    Logger.i(
                        TAG,
                        "Save order: ${if (b) "success" else "fail"}, orderList size: ${mUnUploadOrderList.size}"
                    )
                }
                disconnectBilling()
            } else {
                purchases.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                        queryProductDetails(purchase)
                    }
                }
            }
        } else {
            Logger.i(
                TAG,
                "queryUnConsumedPurchase error: billingResult = ${
                    JSON.toJSONString(result)
                }, purchaseList = ${JSON.toJSONString(purchases)}"
            )
            // On a query error the cache is left untouched, so a later initFromSavedOrders can try
            // again.
            disconnectBilling()
        }
    }

    /**
     * Nulling the field makes the next connectBilling build a new client; until then, calls
     * through mBillingClient do nothing.
     */
    private fun disconnectBilling() {
        mBillingClient?.endConnection()
        mBillingClient = null
    }

    private fun removeSavedOrder(purchase: Purchase) {
        if (mUnUploadOrderList.isEmpty()) {
            return
        }

        var unUploadOrder: UploadOrderData? = null
        // Matches by purchase token; if several entries match, only the last one found is removed.
        mUnUploadOrderList.forEach {
            if (it.purchaseToken == purchase.purchaseToken) {
                unUploadOrder = it
            }
        }
        unUploadOrder?.let {
            mUnUploadOrderList.remove(it)
            val b =
                SerializeUtil.saveList(context, mUnUploadOrderList, ORDER_CACHE_KEY)
            Logger.i(
                TAG,
                "Remove saved order: ${if (b) "success" else "fail"}, orderList size: ${mUnUploadOrderList.size}"
            )
        }
    }

    private fun saveUnUploadOrderSync(orderData: UploadOrderData) {
        // An order already in the list, by UploadOrderData equality, is neither added nor saved
        // again.
        if (!mUnUploadOrderList.contains(orderData)) {
            mUnUploadOrderList.add(orderData)
            val b =
                SerializeUtil.saveList(context, mUnUploadOrderList, ORDER_CACHE_KEY)
            Logger.i(
                TAG,
                "Save unUpload order: ${if (b) "success" else "fail"}, order data: $orderData"
            )
        }
    }

    /**
     * Runs on the same pool as uploads, so the storage write happens off the caller's thread.
     */
    fun saveUnUploadOrder(orderData: UploadOrderData) {
        ThreadManager.getSinglePool().execute {
            saveUnUploadOrderSync(orderData)
        }
    }

    companion object {
        private const val TAG = "NewGooglePayOrderManager"
        private const val ORDER_CACHE_KEY = "google_pay_order.cache"

        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var sInstance: GooglePayOrderManager? = null

        @JvmStatic
        fun getInstance(applicationContext: Context):
                GooglePayOrderManager {
            // Double-checked locking on the volatile field creates at most one instance; the
            // context from the first call is kept for the singleton's lifetime and later ones are
            // ignored.
            return sInstance ?: synchronized(this) {
                sInstance ?: GooglePayOrderManager(
                    applicationContext
                ).also {
                    sInstance = it
                }
            }
        }
    }
}
