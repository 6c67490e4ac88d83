/*
 * Loads a whole file into bytes, located by Uri or path string.
 */
package com.pelnemex.common.oss.upload

import android.net.Uri

interface FileLoader {

    fun loadFile(uri: Uri): ByteArray?

    fun loadFile(path: String): ByteArray?
}
