/*
 * Looks the QQ package up in the package manager; a failed lookup means not installed.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the QQ app is installed.
 */
fun Context.isQQInstalled(): Boolean {
    return try {
        packageManager.getPackageInfo("com.tencent.mobileqq", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
