/*
 * Derives file names and extensions from Android URIs. Content URIs are resolved through the
 * ContentResolver, using the MIME type for the extension and the display name column for the name.
 * File URIs are read from their path. Anything that cannot be resolved falls back to a UUID plus
 * whatever extension can be found.
 */
package com.pelnemex.common.oss.helper

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import java.io.File
import java.util.UUID

object FileUriUtil {

    private fun generateRandomFileName(context: Context, uri: Uri): String {
        // getFileExtension already includes the leading dot
        return "${UUID.randomUUID()}${getFileExtension(context, uri)}"
    }

    @JvmStatic
    fun getFileExtension(context: Context, uri: Uri?): String {
        // Content URIs map their MIME type to an extension, so image/png gives png, while other
        // URIs read it from the path, so /sdcard/a.jpg gives jpg.
        val extension: String? = when {
            uri == null -> return ""
            uri.scheme == ContentResolver.SCHEME_CONTENT -> {
                val mime = context.contentResolver.getType(uri)
                MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
            }
            else -> {
                uri.path?.let { MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(it)).toString()) }
                        ?: ""
            }
        }
        // A null or empty extension yields an empty string; otherwise a leading dot is added.
        return extension?.takeIf { it.isNotEmpty() }?.let { ".${it}" } ?: ""
    }

    @JvmStatic
    fun getFileName(context: Context, fileUri: Uri): String {
        return when (fileUri.scheme) {
            ContentResolver.SCHEME_CONTENT -> {
                //查询显示名称，查不到时生成随机文件名
                queryDisplayName(context, fileUri) ?: generateRandomFileName(context, fileUri)
            }
            ContentResolver.SCHEME_FILE -> {
                fileUri.toFile().name
            }
            else -> {
                // Schemes other than content and file, such as http, get a random name.
                generateRandomFileName(context, fileUri)
            }
        }
    }

    private fun queryDisplayName(context: Context, uri: Uri): String? {
        var displayName: String? = null
        try {
            val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null, null)
            cursor?.run {
                moveToFirst()
                val columnNameIndex = getColumnIndex(OpenableColumns.DISPLAY_NAME)
                // getColumnIndex returns -1 when the column is absent, so the range check skips
                // the read and the name stays null.
                if (columnNameIndex in 0 until columnCount) displayName = getString(columnNameIndex)
                close()
            }
        } catch (ex: Exception) {
            // 查询失败时忽略，返回已取到的结果
        }
        return displayName
    }
}
