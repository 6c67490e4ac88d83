package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs files, folders and content URIs into one zip file.
 */
object ZipUtils {

    /**
     * A folder keeps its tree under its own name; paths that do not exist are skipped, and a URI
     * goes in under its display name.
     */
    fun zip(context: Context, paths: Array<String>?, uris: Array<Uri>?, zipPath: String) {
        // Creates missing parent folders, since FileOutputStream cannot create them.
        File(zipPath).parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipPath)).use { out ->
            val names = HashSet<String>()
            // A single name set covers files and URIs, so no two entries share a name.
            paths?.forEach { path ->
                val file = File(path)
                if (file.exists()) {
                    addFile(out, file, file.name, names)
                }
            }
            uris?.forEachIndexed { index, uri ->
                context.contentResolver.openInputStream(uri)?.use {
                    addEntry(out, uniqueName(displayName(context, uri, index), names), it)
                }
            }
        }
    }

    private fun addFile(out: ZipOutputStream, file: File, name: String, names: MutableSet<String>) {
        if (file.isDirectory) {
            // An unreadable folder, whose listing is null, is skipped, and an empty folder adds no
            // entry.
            file.listFiles()?.forEach { addFile(out, it, name + "/" + it.name, names) }
        } else {
            FileInputStream(file).use { addEntry(out, uniqueName(name, names), it) }
        }
    }

    private fun addEntry(out: ZipOutputStream, name: String, input: InputStream) {
        out.putNextEntry(ZipEntry(name))
        input.copyTo(out)
        out.closeEntry()
    }

    private fun displayName(context: Context, uri: Uri, index: Int): String {
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0)
                }
            }
        // Falls back to the last path segment, then to file_<index>, e.g. file_2 for the third
        // URI.
        return uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "file_$index"
    }

    /**
     * Two entries of the same name would clash in the zip, so a later one gets a number.
     */
    private fun uniqueName(name: String, names: MutableSet<String>): String {
        var candidate = name
        var count = 1
        while (!names.add(candidate)) {
            // The number always goes before the last dot: a.jpg gives a(1).jpg, then a(2).jpg, and
            // a.tar.gz gives a.tar(1).gz; log gives log(1).
            candidate = "${name.substringBeforeLast('.')}($count)" +
                    if (name.contains('.')) ".${name.substringAfterLast('.')}" else ""
            count++
        }
        return candidate
    }
}
