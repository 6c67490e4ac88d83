/*
 * Carries a Goods value and a list of provider type codes, and can be passed both as a Java
 * Serializable and as an Android Parcelable. writeToParcel and createFromParcel must keep the same
 * order: a presence int and the goods data, then a presence int, a count and the provider type
 * values.
 */
package com.pelnemex.payment.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProductInfo(
    @SerializedName("goods") val goods: Goods? = Goods(),
    @SerializedName("provider_types") val providerTypes: List<Int>? = null
): Serializable,Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            // Reads the presence flag written first by writeToParcel; 0 gives null goods, anything
            // else lets Goods.CREATOR read the goods data that follows.
            val goods = if (parcel.readInt() == 0) null else Goods.CREATOR.createFromParcel(parcel)
            var list: ArrayList<Int>? = null
            // A nonzero flag means a count and that many ints follow, so the sequence 1, 2, 3, 2
            // rebuilds the list [3, 2].
            if (parcel.readInt() != 0) {
                val count = parcel.readInt()
                list = ArrayList(count)
                for (i in 0 until count) {
                    list.add(parcel.readInt())
                }
            }
            return ProductInfo(goods, list)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (goods == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            goods.writeToParcel(out, flags)
        }
        if (providerTypes == null) {
            out.writeInt(0)
        } else {
            val count = providerTypes.size
            out.writeInt(1)
            out.writeInt(count)
            for (p in providerTypes) {
                out.writeInt(p)
            }
        }
    }

}
