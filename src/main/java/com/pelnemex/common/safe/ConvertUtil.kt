/*
 * Converts between byte arrays and lowercase hex strings with two digits per byte.
 */
package com.pelnemex.common.safe

object ConvertUtil {

    //将二进制数字转化为16进制字符串
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        val md5str = StringBuilder()
        var digital: Int
        for (i in bytes.indices) {
            digital = bytes[i].toInt()

            // Signed bytes map to 0..255, so -1 becomes 255 and prints as ff.
            if (digital < 0) {
                digital += 256
            }
            // Pads single digits, so 10 yields 0a rather than a.
            if (digital < 16) {
                md5str.append("0")
            }
            md5str.append(Integer.toHexString(digital))
        }
        return md5str.toString()
    }

    @JvmStatic
    fun hexToBytes(hex: String): ByteArray {
        // An odd trailing character is dropped, and non-hex pairs throw NumberFormatException.
        val hexStr = hex.length / 2
        val hexBytes = ByteArray(hexStr)
        for (i in 0 until hexStr) {
            val char = hex.substring(i * 2, i * 2 + 2)
            hexBytes[i] = char.toInt(16).toByte()
        }
        return hexBytes
    }
}
