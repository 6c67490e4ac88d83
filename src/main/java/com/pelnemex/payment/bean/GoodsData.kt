/*
 * Holds one purchasable goods entry as Gson parses it from JSON, with each property mapped to a
 * snake_case key. It can travel between Android components either as a Parcel or through Java
 * serialization. writeToParcel writes the 25 constructor values in declaration order, and
 * Creator.createFromParcel rebuilds the object by reading them back in that same order, so the two
 * lists must always change together.
 */
package com.pelnemex.payment.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; keys missing from
 * the JSON keep these defaults, while an explicit JSON null still lands in the nullable String
 * fields.
 */
data class GoodsData(
    @SerializedName("avg_price")
    val avgPrice: Double=0.0,
    @SerializedName("currency")
    val currency: String?="",
    @SerializedName("currency_unit")
    val currencyUnit: String?="",
    @SerializedName("display_name")
    val displayName: String?="",
    @SerializedName("gift_original_price")
    val giftOriginalPrice: String?="",
    @SerializedName("gift_price")
    val giftPrice: Double = 0.0,
    @SerializedName("goods_id")
    val goodsId: String?="",
    @SerializedName("is_experience")
    val isExperience: Int = 0,
    @SerializedName("is_subscribe")
    val isSubscribe: Int = 0,
    @SerializedName("is_sales")
    val isSales: Int = 0,
    @SerializedName("origin_price")
    val originPrice: Double=0.0,
    @SerializedName("origin_price_text")
    val originPriceText: String?="",
    @SerializedName("period_type")
    val periodType: String?="",
    @SerializedName("price")
    val price: Double=0.0,
    @SerializedName("price_detail")
    val priceDetail: String?="",
    @SerializedName("price_detail_desc")
    val priceDetailDesc: String?="",
    @SerializedName("gift_plan_desc")
    val giftPlanDesc: String?="",
    @SerializedName("price_text")
    val priceText: String?="",
    @SerializedName("product_desc")
    val productDesc: String?="",
    @SerializedName("selected")
    val selected: Int = 0,
    @SerializedName("short_name")
    val shortName: String?="",
    @SerializedName("sort")
    val sort: Int = 0,
    @SerializedName("vip_quota")
    val vipQuota: Int = 0,
    @SerializedName("vip_quantity")
    val vipQuantity: Int = 0,
    @SerializedName("has_buy")
    var hasBuy: Int = 0
) : Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsData> = Creator()
    }

    class Creator : Parcelable.Creator<GoodsData> {
        /**
         * Argument order follows the constructor exactly: a double, four strings, a double, a
         * string, three ints, and so on. Reading one value out of step shifts every later value;
         * for example, swapping the first two readInt calls would exchange isExperience and
         * isSubscribe.
         */
        override fun createFromParcel(parcel: Parcel) = GoodsData(
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )

        /**
         * Returns an array of nulls for the caller to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<GoodsData>(size)
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // isSales is left out of the string form
    override fun toString(): String {
        return "GoodsData(avgPrice=$avgPrice, currency=$currency, currencyUnit=$currencyUnit" +
            ", displayName=$displayName, giftOriginalPrice=$giftOriginalPrice, giftPrice=" +
            "$giftPrice, goodsId=$goodsId, isExperience=$isExperience, isSubscribe=$isSubscribe" +
            ", originPrice=$originPrice, originPriceText=$originPriceText, periodType=$periodType" +
            ", price=$price, priceDetail=$priceDetail, priceDetailDesc=$priceDetailDesc" +
            ", giftPlanDesc=$giftPlanDesc, priceText=$priceText, productDesc=$productDesc" +
            ", selected=$selected, shortName=$shortName, sort=$sort, vipQuota=$vipQuota" +
            ", vipQuantity=$vipQuantity, hasBuy=$hasBuy)"
    }

    // Writes the 25 values in the same sequence that createFromParcel reads them; nullable strings
    // go through writeString, and readString returns null for them.
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeDouble(avgPrice)
            writeString(currency)
            writeString(currencyUnit)
            writeString(displayName)
            writeString(giftOriginalPrice)
            writeDouble(giftPrice)
            writeString(goodsId)
            writeInt(isExperience)
            writeInt(isSubscribe)
            writeInt(isSales)
            writeDouble(originPrice)
            writeString(originPriceText)
            writeString(periodType)
            writeDouble(price)
            writeString(priceDetail)
            writeString(priceDetailDesc)
            writeString(giftPlanDesc)
            writeString(priceText)
            writeString(productDesc)
            writeInt(selected)
            writeString(shortName)
            writeInt(sort)
            writeInt(vipQuota)
            writeInt(vipQuantity)
            // hasBuy is the only var, and as a data class property it feeds equals and hashCode,
            // so changing it alters the hash of an instance already stored in a hash-based
            // collection.
            writeInt(hasBuy)

        }
    }
}
