/*
 * Reads the app's own signing certificates from the package manager, hashes each with SHA-1 and
 * joins the Base64 digests with colons. If the package or the algorithm can't be found, it returns
 * an empty string.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppSignatureUtil {
    @JvmStatic
    fun getAppSignature(ctx: Context): String {
        try {
            val sigs = ctx.packageManager.getPackageInfo(
                ctx.packageName, PackageManager.GET_SIGNATURES
            ).signatures
            val sb = StringBuilder()
            val md = MessageDigest.getInstance("SHA1")
            for (signature in sigs) {
                md.update(signature.toByteArray())
                // digest() resets md, so each entry is the hash of one signature alone. With the
                // DEFAULT flag, each Base64 string ends with a newline before its colon.
                sb.append(Base64.encodeToString(md.digest(), Base64.DEFAULT))
                sb.append(":")
            }
            // Drops the trailing colon. With no signatures the builder stays empty and the result
            // is an empty string.
            if (sb.isNotEmpty()) {
                sb.setLength(sb.length - 1)
            }
            return sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            return ""
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }
}
