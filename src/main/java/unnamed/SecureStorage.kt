/*
 * Serializes an object to JSON with Gson, AES-encrypts it with a fresh UUID key cut to 16
 * characters, and writes it under the app's files directory. The full UUID goes into
 * SharedPreferences under the same name, and only when writeEncryptedFile returns without
 * throwing.
 */
package unnamed

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.pelnemex.common.safe.AES
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class SecureStorage {
    /**
     * Keys longer than 16 characters keep their first 16, so 123e4567-e89b-12d3-a456-426614174000
     * becomes 123e4567-e89b-12; shorter keys are returned unchanged.
     */
    fun resolveKey(key: String): String {
        return if (key.length > 16) {
            key.substring(0, 16)
        } else {
            key
        }
    }

    // 將對象加密寫入檔案，並把密鑰存入 SharedPreferences
    fun <T> saveObject(context: Context, objectData: T, saveName: String) {
        val sharedPreferences = context.getSharedPreferences("wx_sp_db", Context.MODE_PRIVATE)
        val filePath = File(context.filesDir, saveName).absolutePath
        val secretKey = UUID.randomUUID().toString()
        try {
            writeEncryptedFile(objectData, filePath, secretKey)
        } catch (e: Exception) {
            return
        }
        sharedPreferences.edit().putString(saveName, secretKey).apply()
    }

    // 寫入加密檔案
    private fun <T> writeEncryptedFile(objectName: T, fileName: String, key: String) {
        try {
            val resultKey: String = resolveKey(key)
            val jsonString = Gson().toJson(objectName) // 將對象轉換為JSON字串
            // 加密JSON字符串
            val safeData: String = AES.encrypt(jsonString, resultKey)
            val bytes = safeData.toByteArray(Charsets.UTF_8)
            Log.d(
                "TTTTT",
                "writeObjectToFile safeData:$safeData}"
            )

            val file = File(fileName)
            val parentFile = file.parentFile ?: return

            // 確保父目錄存在
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }

            // 將加密後的數據寫入磁碟
            val fileOutputStream = FileOutputStream(file)
            // FileOutputStream truncates any existing file, so a repeat save under the same name
            // replaces the old data, and saveObject then replaces the old key.
            fileOutputStream.write(bytes)
            fileOutputStream.close()
        } catch (e1: Exception) {
            // Exceptions are printed and rethrown, so saveObject does not store the key.
            e1.printStackTrace()
            throw e1
        }
    }

    companion object
}
