package unnamed

/**
 * How a purchase page tells its host which product the user started to pay for.
 */
interface PayBridge {
    /**
     * Either value may be null; implementers must accept that.
     */
    fun reportPurchase(productId: String?, productName: String?)
}
