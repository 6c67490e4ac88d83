package unnamed

/**
 * The purchase host's side of PayBridge: a reported purchase arrives as the order info that is
 * sent with the order report once payment succeeds.
 */
interface OrderInfoCallback : PayBridge {
    /**
     * Both values may be null, as they are in reportPurchase.
     */
    fun setOrderInfo(orderId: String?, productId: String?)

    override fun reportPurchase(productId: String?, productName: String?) {
        setOrderInfo(productId, productName)
    }
}
