/*
 * Supported payment methods, each carrying its string identifier.
 */
package com.pelnemex.payment.api.callback

/**
 * 支持的第三方支付方式
 */
enum class PayMethod(val method: String) {
    ALIPAY("alipay"), WECHAT("wechat"), GOOGLEPAY("googlepay"), PAYPAL("paypal");
}
