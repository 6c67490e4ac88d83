package unnamed

import com.pelnemex.payment.bean.ProductItem

/**
 * One plan row of the purchase pages, built from a store product.
 */
class VipItemEntity(
    val title: String,
    val subTitle: String?,
    val priceAmount: String,
    val isDiscounted: Boolean,
    val priceBeforeDiscount: String,
    val isLimitedTimeOffer: Boolean,
    val limitedOfferText: String,
    var isSelected: Boolean,
    private val isSubscription: Boolean,
    val priceUnit: String,
    val productItem: ProductItem
) {
    /**
     * The auto-renew notes are shown for subscriptions.
     */
    fun showPayDetail(): Boolean = isSubscription
}
