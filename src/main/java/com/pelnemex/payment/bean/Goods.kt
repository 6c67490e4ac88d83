/*
 * Groups four optional lists of GoodsData, which Gson reads under the serialized names, and makes
 * the group Parcelable. Each list is written as a presence flag, then (if present) its size and
 * each element's own parcel form. The parcel constructor reads the lists back in the same order
 * (personal, commercial, extend1, extend2), so the write and read sequences must stay in step.
 */
package com.pelnemex.payment.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 商品实体
 */
data class Goods(
    @SerializedName("personal")
    val personal: List<GoodsData>? = null,
    @SerializedName("commercial")
    val commercial: List<GoodsData>? = null,
    @SerializedName("extend1")
    val extend1: List<GoodsData>? = null,
    @SerializedName("extend2")
    val extend2: List<GoodsData>? = null,
) : Serializable, Parcelable {
    /**
     * Reads each list as: an int flag (0 means null), then an int count, then that many GoodsData
     * records via GoodsData.CREATOR. For example, the ints 1 and 2 followed by two records give a
     * two-element list, while a lone 0 gives null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            var list: ArrayList<GoodsData>? = null
            if (it != 0) {
                val readInt = parcel.readInt()
                var i = 0
                list = ArrayList(readInt)
                // The loop stops when i equals the count read, so a count of 0 yields an empty
                // list, not null.
                while (i != readInt) {
                    list.add(GoodsData.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            list
        },
        parcel.readInt().let {
            var list: ArrayList<GoodsData>? = null
            if (it != 0) {
                val readInt = parcel.readInt()
                var i = 0
                list = ArrayList(readInt)
                while (i != readInt) {
                    list.add(GoodsData.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            list
        },
        parcel.readInt().let {
            var list: ArrayList<GoodsData>? = null
            if (it != 0) {
                val readInt = parcel.readInt()
                var i = 0
                list = ArrayList(readInt)
                while (i != readInt) {
                    list.add(GoodsData.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            list
        },
        parcel.readInt().let {
            var list: ArrayList<GoodsData>? = null
            if (it != 0) {
                val readInt = parcel.readInt()
                var i = 0
                list = ArrayList(readInt)
                while (i != readInt) {
                    list.add(GoodsData.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            list
        },
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the order the parcel constructor reads them. Elements are written
     * inline with writeToParcel, matching GoodsData.CREATOR.createFromParcel on the read side.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 flag, while an empty list writes 1 then size 0, so null
        // and empty stay distinct across the round trip.
        if (personal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(personal.size)
            personal.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        if (commercial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(commercial.size)
            commercial.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (extend1 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extend1.size)
            extend1.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (extend2 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extend2.size)
            extend2.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Named CREATOR as Parcelable requires; newArray returns an array of nulls for the caller to
     * fill.
     */
    companion object CREATOR : Parcelable.Creator<Goods> {
        override fun createFromParcel(parcel: Parcel): Goods {
            return Goods(parcel)
        }

        override fun newArray(size: Int): Array<Goods?> {
            return arrayOfNulls(size)
        }
    }
}
