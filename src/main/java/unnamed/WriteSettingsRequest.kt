/*
 * One step of a permission chain for WRITE_SETTINGS. It finishes at once when the permission isn't
 * wanted or is already held; otherwise it asks the builder to start the settings request.
 */
package unnamed

import android.os.Build
import android.provider.Settings

class WriteSettingsRequest(permissionBuilder: PermissionBuilder) : PermissionRequestBase(permissionBuilder) {
    override fun request() {
        if (builder.shouldRequestWriteSettings()) {
            // Runtime checks apply only when both the device and the target SDK are M or higher.
            // Otherwise the permission counts as granted and moves from specialPermissions to
            // grantedSpecialPermissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                builder.targetSdkVersion() >= Build.VERSION_CODES.M
            ) {
                if (Settings.System.canWrite(builder.context())) {
                    finish()
                    return
                }
                builder.requestWriteSettingsNow(this)
            } else {
                builder.grantedSpecialPermissions.add("android.permission.WRITE_SETTINGS")
                builder.specialPermissions.remove("android.permission.WRITE_SETTINGS")
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onGranted(permissions: List<String>) {
        // Instead of finishing, a grant makes the builder request again.
        builder.requestWriteSettingsNow(this)
    }
}
