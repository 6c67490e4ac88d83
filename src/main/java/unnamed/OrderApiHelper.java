/*
 * Builds and sends transaction requests to the payment backend and turns the replies into bean
 * objects. The add methods enrich a JSON request body: they parse it, add app type, test flag,
 * language, product, region, tracking and custom fields, and re-serialize it, falling back to the
 * input string on any error. Each request method builds a URL through UrlBuilder, adds a bearer
 * Authorization header, encrypts the body and adds an X-Encrypt header through GatewayApi,
 * executes the request, decrypts the reply and parses it with Gson. Most of them log and return
 * null on failure instead of throwing.
 */
package unnamed;

import android.text.TextUtils;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.LanguageUtil;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.data.cipher.GatewayApi;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.ProductBean;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.WechatPayBean;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApiHelper {
    public static String TAG = "OrderApiHelper";

    /**
     * Lifts product_id and quantity from the first entry of the product array to the top level.
     * apptype and pro_id are added only when configured and absent, while is_test, language,
     * provider_type, device and region are always overwritten. Any exception, including unparsable
     * input or a first product that is not an object, returns the input string unchanged.
     */
    public static String addAlipayAgreementChannelInfo(String json) {
        String appType = AppConfig2.getInstance().getAppType();
        String proId = AppConfig2.getInstance().getProId();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray products = jsonObject.optJSONArray("product");
            if (products != null && products.length() > 0) {
                JSONObject firstProduct = products.optJSONObject(0);
                jsonObject.put("product_id", firstProduct.opt("product_id"));
                jsonObject.put("quantity", firstProduct.opt("quantity"));
            }
            if (!TextUtils.isEmpty(appType) && !jsonObject.has("apptype")) {
                jsonObject.put("apptype", appType);
            }
            if (!TextUtils.isEmpty(proId) && !jsonObject.has("pro_id")) {
                jsonObject.put("pro_id", proId);
            }
            jsonObject.put("is_test", AppConfig2.getInstance().isTest() ? "1" : "0");
            jsonObject.put("language", LanguageUtil.getQueryLanguage());
            jsonObject.put("provider_type", "1");
            jsonObject.put("device", "app");
            jsonObject.put("region", RegionUtils.getRegion());
            addTrackInfo(jsonObject);
            return jsonObject.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addAlipayAgreementChannelInfo ex:");
            return json;
        }
    }

    public static void setGetAuthorization(RequestBuilder requestBuilder, String token) {
        requestBuilder.addHeader("Authorization", bearerToken(token));
    }

    public static void setPutAuthorization(PutRequestBuilder putRequestBuilder, String token) {
        putRequestBuilder.addHeader("Authorization", bearerToken(token));
    }

    public static void setPostAuthorization(PostRequestBuilder postRequestBuilder, String token) {
        postRequestBuilder.addHeader("Authorization", bearerToken(token));
    }

    /**
     * All three Authorization helpers share this value, so every authorized request uses the same
     * header form.
     */
    public static String bearerToken(String token) {
        return "Bearer " + token;
    }

    public static String addChannelInfo(String json) {
        String appType = AppConfig2.getInstance().getAppType();
        String attributionId = AppConfig2.getInstance().getAttributionId();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("apptype")) {
                jsonObject.put("apptype", appType);
                // Serializing here means the catch fallback still carries the added apptype if a
                // later step throws.
                json = jsonObject.toString();
            }
            // is_test is always overwritten, unlike apptype, which keeps any value the caller
            // supplied.
            jsonObject.put("is_test", AppConfig2.getInstance().isTest() ? "1" : "0");
            JSONObject trackInfo = addTrackInfo(jsonObject);
            // addTrackInfo returns null only when it fails before track_info is found or created;
            // attribution_id is then skipped.
            if (trackInfo != null) {
                trackInfo.put("attribution_id", attributionId);
            }
            return jsonObject.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addChannelInfo ex:");
            return json;
        }
    }

    public static String addCustomInfo(String json) {
        Map<String, String> customInfo = AppConfig2.getInstance().getCustomInfo();
        // A null or empty configured map returns the input as is, skipping a parse and
        // re-serialize.
        return (customInfo == null || customInfo.size() == 0) ? json : addCustomInfoMap(json, customInfo);
    }

    public static String addCustomInfoMap(String json, Map<String, String> map) {
        try {
            return putCustomInfo(new JSONObject(json), map).toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addCustomInfo ex:");
            return json;
        }
    }

    /**
     * Mutates and returns the same object and adds only keys that are not already present, so
     * fields set earlier in a request pipeline win over custom info. A value that parses as a JSON
     * object is nested, e.g. {"a":1} becomes an object, while plain text such as abc is stored as
     * a string. If the loop fails partway, keys added before the failure stay.
     */
    public static JSONObject putCustomInfo(JSONObject jsonObject, Map<String, String> map) {
        if (jsonObject != null && map != null && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (!jsonObject.has(entry.getKey())) {
                        try {
                            JSONObject valueObject = new JSONObject(entry.getValue());
                            jsonObject.put(entry.getKey(), valueObject);
                        } catch (Exception e) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            } catch (Exception ex) {
                Logger.e(ex, TAG + " addCustomInfo ex:");
            }
        }
        return jsonObject;
    }

    public static void applyGetEncryption(RequestBuilder requestBuilder, String url) {
        // GET has no body, so the header is computed over the URL with an empty payload and the
        // request carries headers only.
        String encryptHeader = GatewayApi.INSTANCE.createEncryptHeader(url, "GET", "");
        requestBuilder.addHeader("Content-Type", "text/plain");
        // identity asks the server not to compress the reply, which is read as text for
        // decryption.
        requestBuilder.addHeader("Accept-Encoding", "identity");
        requestBuilder.addHeader("X-Encrypt", encryptHeader);
    }

    /**
     * The X-Encrypt header is computed from the encrypted body, not the plain one, so the body is
     * encrypted first and then set unchanged.
     */
    public static void applyPutEncryption(PutRequestBuilder putRequestBuilder, String url, String body) {
        String encryptedBody = GatewayApi.INSTANCE.encrypt(body);
        String encryptHeader = GatewayApi.INSTANCE.createEncryptHeader(url, "PUT", encryptedBody);
        putRequestBuilder.addHeader("Content-Type", "text/plain");
        putRequestBuilder.addHeader("Accept-Encoding", "identity");
        putRequestBuilder.addHeader("X-Encrypt", encryptHeader);
        putRequestBuilder.setBody(encryptedBody);
    }

    public static void applyPostEncryption(PostRequestBuilder postRequestBuilder, String url, String body) {
        String encryptedBody = GatewayApi.INSTANCE.encrypt(body);
        String encryptHeader = GatewayApi.INSTANCE.createEncryptHeader(url, "POST", encryptedBody);
        postRequestBuilder.addHeader("Content-Type", "text/plain");
        postRequestBuilder.addHeader("Accept-Encoding", "identity");
        postRequestBuilder.addHeader("X-Encrypt", encryptHeader);
        postRequestBuilder.setBody(encryptedBody);
    }

    public static String addLanguageInfo(String json) {
        String queryLanguage = LanguageUtil.getQueryLanguage();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An existing language key is kept, and the input string is returned without
            // re-serializing.
            if (!jsonObject.has("language")) {
                jsonObject.put("language", queryLanguage);
                json = jsonObject.toString();
            }
            return json;
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addLanguageInfo ex:");
            return json;
        }
    }

    public static String addProductInfo(String json) {
        String proId = AppConfig2.getInstance().getProId();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has("pro_id")) {
                jsonObject.put("pro_id", proId);
            }
            // Unlike pro_id, region is always overwritten with the current value.
            jsonObject.put("region", RegionUtils.getRegion());
            return jsonObject.toString();
        } catch (Exception ex) {
            Logger.e(ex, TAG + " add product id ex:");
            return json;
        }
    }

    /**
     * Reuses an existing track_info object or creates and attaches one, then sets device_hash on
     * it. The returned object is the one inside jsonObject, so callers can add more fields to it
     * in place.
     */
    public static JSONObject addTrackInfo(JSONObject jsonObject) {
        JSONObject trackInfo = null;
        try {
            String newDeviceId = DeviceUtil.getNewDeviceId(AppContextHolder.getContext());
            trackInfo = jsonObject.optJSONObject("track_info");
            if (trackInfo == null) {
                trackInfo = new JSONObject();
                jsonObject.put("track_info", trackInfo);
            }
            trackInfo.put("device_hash", newDeviceId);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " addTrackInfo ex:");
        }
        return trackInfo;
    }

    /**
     * Sends the body as given, without the add enrichment, to /transactions/{transactionId} as an
     * encrypted PUT.
     */
    public static TransactionResult putTransaction(String token, String transactionId, String body) {
        String url = UrlBuilder.buildUrl("/transactions/" + transactionId);
        PutRequestBuilder builder = HttpClientHelper.put().url(url);
        setPutAuthorization(builder, token);
        applyPutEncryption(builder, url, body);
        String responseBody = null;
        try {
            Response response = builder.build().execute();
            // The response body string is decrypted before logging and Gson parsing. The HTTP
            // status is only logged, not checked, before parsing.
            responseBody = response.body().string();
            responseBody = decryptResponse(responseBody);
            Logger.d(TAG, "putTransactions response code: " + response.code() + ",body" + responseBody);
            return new Gson().fromJson(responseBody, TransactionResult.class);
        } catch (Exception ex) {
            // responseBody holds whichever stage was reached, raw or decrypted, so the log shows
            // the last text seen before the failure.
            Logger.e(ex, TAG + " putTransactions ex: " + responseBody);
            return null;
        }
    }

    public static AlipayAgreementTransactionBean createAlipayAgreementTransaction(String token, String productJson) {
        // Alipay agreement bodies get their own channel fields first and then custom info, which
        // cannot override any key already set.
        String requestJson = addCustomInfo(addAlipayAgreementChannelInfo(productJson));
        Logger.d(TAG, "createAlipayAgreementTransaction productJson:" + requestJson);
        String url = UrlBuilder.buildUrl("/transactions/alipayagreement");
        PostRequestBuilder builder = HttpClientHelper.post().url(url);
        setPostAuthorization(builder, token);
        applyPostEncryption(builder, url, requestJson);
        String responseBody = null;
        try {
            Response response = builder.build().execute();
            responseBody = response.body().string();
            responseBody = decryptResponse(responseBody);
            return new Gson().fromJson(responseBody, AlipayAgreementTransactionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " createAlipayAgreementTransaction ex: " + responseBody);
            return null;
        }
    }

    public static TransactionBean createTransaction(String token, String productJson) {
        // Order matters: channel, language, custom, then product info. Each step adds only absent
        // keys, so a custom language is ignored once addLanguageInfo has set one, while a custom
        // pro_id blocks the configured one. Region is overwritten last in every case.
        String requestJson = addProductInfo(addCustomInfo(addLanguageInfo(addChannelInfo(productJson))));
        Logger.d(TAG, "createTransaction productJson:" + requestJson);
        String url = UrlBuilder.buildUrl("/transactions/");
        PostRequestBuilder builder = HttpClientHelper.post().url(url);
        setPostAuthorization(builder, token);
        applyPostEncryption(builder, url, requestJson);
        String responseBody = null;
        try {
            Response response = builder.build().execute();
            responseBody = response.body().string();
            responseBody = decryptResponse(responseBody);
            return new Gson().fromJson(responseBody, TransactionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " createTransaction ex: " + responseBody);
            return null;
        }
    }

    /**
     * Every encrypted request passes its reply through here before Gson parsing; the subscription
     * and store-product requests do not.
     */
    public static String decryptResponse(String body) {
        return GatewayApi.INSTANCE.decrypt(body);
    }

    public static AliPayBean getAliOrderInfo(String token, String transactionId) {
        // Builds a fixed app payment body around the transaction id by string formatting.
        String format = String.format("{\"payment_method\":\"app\",\"transaction_id\":\"%s\"}", transactionId);
        Logger.d(TAG, "getAliOrderInfo orderJson = " + format);
        return requestAliOrderInfo(token, transactionId, format);
    }

    public static AliPayBean requestAliOrderInfo(String token, String transactionId, String orderJson) {
        String url = UrlBuilder.buildUrl("/providers/alipay/transactions");
        PostRequestBuilder builder = HttpClientHelper.post().url(url);
        setPostAuthorization(builder, token);
        applyPostEncryption(builder, url, orderJson);
        String responseBody = null;
        try {
            Response response = builder.build().execute();
            responseBody = response.body().string();
            responseBody = decryptResponse(responseBody);
            return new Gson().fromJson(responseBody, AliPayBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getAliOrderInfo ex: " + responseBody);
            return null;
        }
    }

    /**
     * Fetches one transaction by id with an authorized, encrypted GET and parses the decrypted
     * reply as an OrderBean.
     */
    public static OrderBean getOrderInfo(String token, String transactionId) {
        String url = UrlBuilder.buildUrl("/transactions/" + transactionId);
        Logger.d(TAG, "getOrderInfo url = " + url);
        RequestBuilder builder = HttpClientHelper.get().url(url);
        setGetAuthorization(builder, token);
        applyGetEncryption(builder, url);
        String responseBody = null;
        try {
            responseBody = builder.build().execute().body().string();
            responseBody = decryptResponse(responseBody);
            return new Gson().fromJson(responseBody, OrderBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getOrderInfo ex: " + responseBody);
            return null;
        }
    }

    /**
     * Unlike the other requests, this one sends no Authorization header and uses no encryption or
     * decryption. Any failure propagates to the caller instead of returning null.
     */
    public static ProductBean getStoreProducts(String language) throws Exception {
        String url = UrlBuilder.buildUrl("/products/" + AppConfig2.getInstance().getProId() + "/store-products");
        // Both a null and an empty language fall back to the app's query language.
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getQueryLanguage();
        }
        RequestBuilder builder = HttpClientHelper.get().url(url);
        builder.addParam("language", language);
        builder.addParam("country_code", LocalEnvUtil.getCountry());
        builder.addParam("version", "" + DeviceUtil.getVersionName(AppContextHolder.getContext()));
        return new Gson().fromJson(builder.build().execute().body().string(), ProductBean.class);
    }

    public static SubscriptionBean getSubscriptionInfo(String token, String userId) {
        String url = UrlBuilder.buildUrl("/users/" + userId + "/subscription");
        Logger.d(TAG, "getSubscriptionInfo url = " + url);
        // Authorized but neither encrypted nor decrypted; the plain body is parsed directly.
        RequestBuilder builder = HttpClientHelper.get().url(url);
        setGetAuthorization(builder, token);
        String responseBody = null;
        try {
            responseBody = builder.build().execute().body().string();
            return new Gson().fromJson(responseBody, SubscriptionBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getSubscriptionInfo ex: " + responseBody);
            return null;
        }
    }

    /**
     * Posts a prepared order body to the WeChat provider endpoint; getWechatPayOrderInfo builds
     * that body.
     */
    public static WechatPayBean requestWechatPayOrderInfo(String token, String orderJson) {
        String url = UrlBuilder.buildUrl("/providers/wechat/transactions");
        PostRequestBuilder builder = HttpClientHelper.post().url(url);
        setPostAuthorization(builder, token);
        applyPostEncryption(builder, url, orderJson);
        String responseBody = null;
        try {
            Response response = builder.build().execute();
            responseBody = response.body().string();
            responseBody = decryptResponse(responseBody);
            return new Gson().fromJson(responseBody, WechatPayBean.class);
        } catch (Exception ex) {
            Logger.e(ex, TAG + " getWechatPayOrderInfo ex: " + responseBody);
            return null;
        }
    }

    public static WechatPayBean getWechatPayOrderInfo(String token, String paymentAccount, String transactionId, String appId) {
        // Builds the body as a JSONObject so the values are escaped. A failed put is ignored, and
        // whatever keys were already set are sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paymentAccount", paymentAccount);
            jsonObject.put("payment_method", "app");
            jsonObject.put("transaction_id", transactionId);
            jsonObject.put("app_id", appId);
        } catch (Exception e) {
        }
        String orderJson = jsonObject.toString();
        Logger.d(TAG, "getWechatPayOrderInfo orderJson = " + orderJson);
        return requestWechatPayOrderInfo(token, orderJson);
    }

    /**
     * Never returns null. The returned GooglePostInfo carries the HTTP status as errorCode, and
     * result is set only when decryption and parsing succeed.
     */
    public static GooglePostInfo postGooglePayTransactions(String token, String productJson) {
        GooglePostInfo googlePostInfo = new GooglePostInfo();
        String responseBody = null;
        try {
            // Enrichment runs inside the try, so even a failure while building the body is
            // reported through the returned info.
            String requestJson = addCustomInfo(addLanguageInfo(addChannelInfo(productJson)));
            String url = UrlBuilder.buildUrl("/providers/googleplay/transactions");
            PostRequestBuilder builder = HttpClientHelper.post().url(url);
            setPostAuthorization(builder, token);
            applyPostEncryption(builder, url, requestJson);
            Response response = builder.build().execute();
            googlePostInfo.setErrorCode(response.code());
            responseBody = response.body().string();
            // errorMsg first holds the raw encrypted body; any later exception replaces it with
            // the exception message.
            googlePostInfo.setErrorMsg(responseBody);
            responseBody = decryptResponse(responseBody);
            Logger.d(TAG, "postGooglePayTransactions response code: " + response.code() + ", body: " + responseBody);
            googlePostInfo.setResult(new Gson().fromJson(responseBody, TransactionResult.class));
        } catch (Exception ex) {
            googlePostInfo.setErrorMsg(ex.getMessage());
            Logger.e(ex, TAG + " postGooglePayTransactions ex: " + responseBody);
        }
        return googlePostInfo;
    }
}
