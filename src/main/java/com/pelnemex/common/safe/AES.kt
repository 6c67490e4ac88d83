/*
 * Encrypts strings with AES/CBC and PKCS7 padding: encrypt turns text into single-line Base64, and
 * decrypt reverses it. Both go through doFinal, which builds a fresh cipher from the string key on
 * each call. Failures are logged and yield an empty string.
 */
package com.pelnemex.common.safe

import android.text.TextUtils
import android.util.Base64
import com.pelnemex.common.logger.Logger
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AES {

    @Synchronized
    @Throws(Exception::class)
    private fun getCipher(mode: Int, key: String): Cipher {
        val skey = SecretKeySpec(key.toByteArray(), "AES")
        // The key's bytes also serve as the IV, which CBC requires to be 16 bytes, so only a
        // 16-byte key gets past init.
        val iv = IvParameterSpec(key.toByteArray())
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(mode, skey, iv) // 初始化
        return cipher
    }

    fun decrypt(encryptedText: String, key: String): String {
        // Empty input is returned as is, without touching the cipher.
        if (TextUtils.isEmpty(encryptedText)) {
            return encryptedText
        }
        try {
            val decryptedBls = doFinal(Cipher.DECRYPT_MODE, Base64.decode(encryptedText,  Base64.DEFAULT), key)
            return String(decryptedBls)
        } catch (e: Exception) {
            Logger.e(e, "AES decrypt encryptedText: $encryptedText")
        }
        return ""
    }

    @Throws(Exception::class)
    fun doFinal(mode: Int, bytesIn: ByteArray, key: String): ByteArray {
        return getCipher(mode, key).doFinal(bytesIn)
    }

    fun encrypt(cleartext: String, key: String): String {
        if (TextUtils.isEmpty(cleartext)) {
            return cleartext
        }
        try {
            val bytesIn = cleartext.toByteArray()
            val bytesOut = doFinal(Cipher.ENCRYPT_MODE, bytesIn, key)
            val convertedText = Base64.encode(bytesOut, Base64.DEFAULT)
            // Base64.DEFAULT wraps its output every 76 characters; removing the newlines keeps the
            // result on one line.
            return String(convertedText).replace("\n", "")
        } catch (e: Exception) {
            Logger.e(e, "AES encrypt cleartext failed")
        }
        return ""
    }
}
