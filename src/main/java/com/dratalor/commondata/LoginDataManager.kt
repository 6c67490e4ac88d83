/*
 * Keeps the logged-in user both in memory and on disk. saveUserInfo sets currentUser at once and
 * then writes it on a new thread through SecureStorage.saveObject under "loginData". init, run at
 * startup, reads the "loginData" file back and decrypts it with the key resolved from the
 * preferences entry of the same name. It then parses the result with Gson into currentUser.
 */
package com.dratalor.commondata

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.dratalor.commondata.bean.BaseUserInfo
import java.io.File
import java.io.FileInputStream
import kotlin.concurrent.thread
import unnamed.AppContextHolder
import com.pelnemex.common.safe.AES
import unnamed.SecureStorage

object LoginDataManager {

    private val keyGenerator = SecureStorage()

    /**
     * Null when no user is stored, when loading failed, or before either init or saveUserInfo
     * assigns it.
     */
    private var currentUser : BaseUserInfo? = null

    fun saveUserInfo(user : BaseUserInfo) {
        // It is assigned before the thread starts, so readers see the new user even before the
        // disk write completes.
        this.currentUser = user
        thread {
            val context = AppContextHolder.getContext() ?: return@thread
            keyGenerator.saveObject(context, user, "loginData")
        }
    }

    fun init() {
        thread {
            val context = AppContextHolder.getContext() ?: return@thread
            // The key is kept in preferences, the encrypted data in a file of the same name
            val sp = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
            val key = sp.getString("loginData", "") ?: ""

            val dataFile = context.filesDir
            val filePath = File(dataFile, "loginData").absolutePath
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
                    result = Gson().fromJson(data, BaseUserInfo::class.java)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
            // Replaces currentUser with whatever was read. It becomes null when the file is
            // missing or any step throws.
            currentUser = result as BaseUserInfo?
            Log.d("TTTTT", "userInfo:${currentUser}")
        }
    }



}
