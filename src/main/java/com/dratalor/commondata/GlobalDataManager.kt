/*
 * Restores a saved map of global values on a background thread at startup. The key string is kept
 * in preferences under "globalPersistData" and the encrypted text in a file of the same name. The
 * file is read as UTF-8, decrypted with the key that SecureStorage resolves from that string, and
 * parsed by Gson into persistedData. globalValues is a separate in-memory map that init never
 * reads or writes.
 */
package com.dratalor.commondata

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import kotlin.concurrent.thread
import unnamed.AppContextHolder
import com.pelnemex.common.safe.AES
import unnamed.SecureStorage

object GlobalDataManager {

    private val keyGenerator = SecureStorage()

    val globalValues : MutableMap<String, Any> = mutableMapOf()

    /**
     * Stays null until init's thread finishes. It also stays null when the file is missing or
     * reading, decrypting or parsing throws.
     */
    private var persistedData : Map<String, Any>? = null

    fun init() {
        thread {
            val context = AppContextHolder.getContext() ?: return@thread
            // The key is kept in preferences, the encrypted data in a file of the same name
            val sp = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
            val key = sp.getString("globalPersistData", "") ?: ""

            val dataFile = context.filesDir
            val filePath = File(dataFile, "globalPersistData").absolutePath
            var result : Any? = null
            try {
                val file = File(filePath)
                if (file.exists()) {
                    val resultKey = keyGenerator.resolveKey(key)
                    val fis = FileInputStream(file)
                    val safeData = String(fis.readBytes(), Charsets.UTF_8)
                    Log.d("TTTTT", "readObjectFromFile safeData:$safeData")
                    val data = AES.decrypt(safeData, resultKey)
                    // Gson parses into a raw Map, so nested JSON objects come back as maps and
                    // JSON numbers come back as Double.
                    result = Gson().fromJson(data, Map::class.java)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
            @Suppress("UNCHECKED_CAST")
            persistedData = result as Map<String, Any>?
        }
    }
}
