/*
 * Keeps the current VIP info in memory and on disk, in the same way as login data but under the
 * name "vipData". saveVipInfo updates currentVip at once and saves through SecureStorage on a new
 * thread. init reads the stored file in the background, decrypts it with the key resolved from
 * preferences and parses it with Gson.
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
import unnamed.VipInfo

object VipDataManager {

    private val keyGenerator = SecureStorage()

    /**
     * Null when nothing is stored, when loading failed, or before either init or saveVipInfo
     * assigns it.
     */
    private var currentVip : VipInfo? = null

    fun saveVipInfo(vip : VipInfo) {
        // It is set before the save thread starts, so the in-memory value is current while the
        // write is still running.
        this.currentVip = vip
        thread {
            val context = AppContextHolder.getContext() ?: return@thread
            keyGenerator.saveObject(context, vip, "vipData")
        }
    }

    fun init() {
        thread {
            val context = AppContextHolder.getContext() ?: return@thread
            // The key is kept in preferences, the encrypted data in a file of the same name
            val sp = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
            val key = sp.getString("vipData", "") ?: ""

            val dataFile = context.filesDir
            val filePath = File(dataFile, "vipData").absolutePath
            var result : Any? = null
            try {
                val file = File(filePath)
                // When there is no file, no key is resolved and result stays null.
                if (file.exists()) {
                    val resultKey = keyGenerator.resolveKey(key)
                    val fis = FileInputStream(file)
                    val safeData = String(fis.readBytes(), Charsets.UTF_8)
                    Log.d("TTTTT", "readObjectFromFile safeData:$safeData")
                    val data = AES.decrypt(safeData, resultKey)
                    result = Gson().fromJson(data, VipInfo::class.java)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
            // Overwrites currentVip with the loaded value. It becomes null when the file is
            // missing or decrypting or parsing throws.
            currentVip = result as VipInfo?
        }
    }
}
