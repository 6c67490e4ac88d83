/*
 * Turns payment failures from Google Play billing, the order server and Alipay into one JSON
 * string each, so every onFail text built here has the same three-key shape whatever the channel.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.pelnemex.payment.bean.AliPayResult;
import com.pelnemex.payment.bean.TransactionResult;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Error texts handed to PayManager.PayCallback.onFail.
 */
public class PayMessages {

    /**
     * Each message is a JSON object with the keys error, code and message.
     */
    public static class ErrorFactory {

        public static String buildMessage(String error, BillingResult billingResult) {
            // The numeric billing response code becomes the code string; a response code of 3
            // becomes "3", and the debug message becomes the message.
            return build(error, String.valueOf(billingResult.getResponseCode()), billingResult.getDebugMessage());
        }

        public static String fromTransaction(String error, TransactionResult transactionResult) {
            if (transactionResult == null) {
                // A missing result still yields a message, with an empty code and a fixed
                // explanation.
                return build(error, "", "no transaction result");
            }
            return build(error, String.valueOf(transactionResult.getStatus()), transactionResult.getMessage());
        }

        public static String fromPayResult(String error, AliPayResult payResult) {
            // Unlike fromTransaction, there is no null check, so payResult must be present;
            // Alipay's status and memo are passed on as they are.
            return build(error, payResult.getResultStatus(), payResult.getMemo());
        }

        private static String build(String error, String code, String message) {
            // A HashMap keeps no key order, so the keys may appear in any order in the JSON and
            // readers must look them up by name.
            Map<String, String> map = new HashMap<>();
            map.put("error", error);
            map.put("code", code);
            map.put("message", message);
            return new JSONObject(map).toString();
        }
    }
}
