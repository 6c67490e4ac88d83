/*
 * Loader for the upload code that supports only URIs, compressing the image to bytes at the given
 * quality; loading by path returns null.
 */
package com.pelnemex.photoenhancer.app.util

import android.net.Uri
import com.pelnemex.common.oss.upload.FileLoader
import unnamed.BitmapHelper

class UriFileLoader(private val quality: Int): FileLoader {
    override fun loadFile(filePath: String): ByteArray? {
        return null
    }

    override fun loadFile(fileUri: Uri): ByteArray? {
        return BitmapHelper.compressToBytes(fileUri,quality)
    }
}
