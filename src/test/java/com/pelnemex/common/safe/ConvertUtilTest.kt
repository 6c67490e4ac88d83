/*
 * Checks that bytesToHex writes two digits per byte, so 0x00 gives "00" and -1 gives "ff", and
 * that hexToBytes reverses it.
 */
package com.pelnemex.common.safe

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class ConvertUtilTest {

    @Test
    fun hexKeepsLeadingZerosAndNegativeBytes() {
        val bytes = byteArrayOf(0x00, 0x0f, 0x7f, -1, -128)
        assertEquals("000f7fff80", ConvertUtil.bytesToHex(bytes))
        assertArrayEquals(bytes, ConvertUtil.hexToBytes("000f7fff80"))
    }
}
