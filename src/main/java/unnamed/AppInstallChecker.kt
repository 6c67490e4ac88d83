/*
 * Each check asks the package manager for a fixed package's info by name, and a found package
 * counts as installed.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the apps behind the mainland third-party logins are installed.
 */
object AppInstallChecker {

    private const val WECHAT = "com.tencent.mm"
    private const val QQ = "com.tencent.mobileqq"
    private const val DINGTALK = "com.alibaba.android.rimet"

    @JvmStatic
    fun isWechatInstalled(context: Context?): Boolean = isInstalled(context, WECHAT)

    @JvmStatic
    fun isQqInstalled(context: Context?): Boolean = isInstalled(context, QQ)

    @JvmStatic
    fun isDingtalkInstalled(context: Context?): Boolean = isInstalled(context, DINGTALK)

    private fun isInstalled(context: Context?, packageName: String): Boolean {
        // With no context there is nothing to ask, so the app reads as not installed.
        context ?: return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
