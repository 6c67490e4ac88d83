/*
 * Holds a file's optional name and extension together with its raw bytes.
 */
package com.pelnemex.common.oss.data

data class FileData(
    val fileName: String?,
    val fileExtension: String?,
    val fileBytes: ByteArray
) {
    /**
     * Data-class equality would compare the array by reference, so this compares byte contents
     * instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FileData

        if (fileName != other.fileName) return false
        if (fileExtension != other.fileExtension) return false
        if (!fileBytes.contentEquals(other.fileBytes)) return false

        return true
    }

    /**
     * Hashes byte contents to stay consistent with equals; a null name or extension hashes to 0.
     */
    override fun hashCode(): Int {
        var result = fileName.hashCode()
        result = 31 * result + fileExtension.hashCode()
        result = 31 * result + fileBytes.contentHashCode()
        return result
    }
}
