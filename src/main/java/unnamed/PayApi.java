package unnamed;

import android.text.TextUtils;

import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.TransactionBean;

/**
 * Server steps that come before the Alipay SDK: creating the transaction and getting its signed
 * order. Blocking; every method returns null on failure.
 */
public class PayApi {

    /**
     * Two blocking server calls in order; the signed order needs the transaction id from the
     * first.
     */
    public static AliPayBean getAliPayOrder(String productJson, String token) {
        TransactionBean transaction = OrderApiHelper.createTransaction(token, productJson);
        // A transaction without an id cannot be signed, so this stops with null.
        if (transaction == null || transaction.getData() == null
                || TextUtils.isEmpty(transaction.getData().getTransaction_id())) {
            return null;
        }
        return OrderApiHelper.getAliOrderInfo(token, transaction.getData().getTransaction_id());
    }

    public static AlipayAgreementTransactionBean.DataBean getAgreementTransaction(String productJson, String token) {
        AlipayAgreementTransactionBean bean = OrderApiHelper.createAlipayAgreementTransaction(token, productJson);
        return bean == null ? null : bean.getData();
    }
}
