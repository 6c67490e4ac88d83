/*
 * Holds an image Uri together with a mutable selection flag, and passes both through a Parcel so
 * the pair can travel between Android components. writeToParcel writes the Uri and then the flag
 * as an int, and CREATOR reads them back in that same order. equals and hashCode both use the Uri
 * and the flag.
 */
package com.pelnemex.photoenhancer.data.model.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 *  包装Uri和ListItem是否被选中的标志的数据结构
 */

class ImageBean(val imageUri: Uri, var checked: Boolean = false) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ImageBean> {

        override fun createFromParcel(parcel: Parcel): ImageBean = ImageBean(
            parcel.readParcelable(ImageBean::class.java.classLoader),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ImageBean?> = arrayOfNulls(size)

    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        // 判断是否为同一个对象
        if (this === other) {
            return true
        }

        // 判断传入的对象是否为 ImageBean 类型
        if (other !is ImageBean) {
            return false
        }

        // 类型转换并比较各个字段是否相等
        return this.imageUri == other.imageUri &&
                this.checked == other.checked
    }

    override fun hashCode(): Int {
        var result = imageUri.hashCode()
        result = 31 * result + if (checked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ImageBean(imageUri=$imageUri, isChecked=$checked)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(imageUri, flags)
        out.writeInt(if (checked) 1 else 0)
    }

}
