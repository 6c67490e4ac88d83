/*
 * Handles the SYSTEM_ALERT_WINDOW step of a permission flow built on PermissionBuilder. When the
 * device and the target SDK are both Android 6.0 or above, request proceeds whether or not
 * Settings.canDrawOverlays is true. Otherwise it moves the permission from pendingPermissions to
 * requestPermissions before proceeding. onGranted hands control back through finishRequest.
 */
package unnamed

import android.Manifest
import android.os.Build
import android.provider.Settings

/** A utility class that assists in the process of requesting the overlay permission. */
internal class OverlayPermissionRequest(permissionBuilder: PermissionBuilder) :
    BasePermissionRequest(permissionBuilder) {

    override fun onGranted(permissions: List<String>) {
        builder.finishRequest(this)
    }

    override fun request() {
        if (builder.shouldRequest()) {
            val permission = Manifest.permission.SYSTEM_ALERT_WINDOW
            // Both the device API level and the app's targetSdkVersion must be at least 23 for the
            // overlay setting to be consulted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                builder.targetSdkVersion >= Build.VERSION_CODES.M
            ) {
                if (Settings.canDrawOverlays(builder.context)) {
                    proceed()
                    return
                }
                proceed()
            } else {
                // On older targets the permission is handled like any ordinary requested
                // permission.
                builder.requestPermissions.add(permission)
                builder.pendingPermissions.remove(permission)
                proceed()
            }
        } else {
            // When the builder says not to request, the chain simply moves on.
            proceed()
        }
    }
}
