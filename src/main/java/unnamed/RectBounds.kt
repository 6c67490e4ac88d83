/*
 * Mutable rectangle read by Gson from the capitalised keys Height, Width, X and Y, with each value
 * starting at zero when absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class RectBounds {
    @SerializedName("Height")
    var height: Float = 0f

    @SerializedName("Width")
    var width: Float = 0f

    @SerializedName("X")
    var x: Float = 0f

    @SerializedName("Y")
    var y: Float = 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RectBounds) return false

        if (height != other.height) return false
        if (width != other.width) return false
        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    /**
     * Combines the four Float hash codes in the order height, width, x, y with the usual
     * multiplier of 31, using the same fields as equals.
     */
    override fun hashCode(): Int {
        var result = height.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return ""
    }


}
