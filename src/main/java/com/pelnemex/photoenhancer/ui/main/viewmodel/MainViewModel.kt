package com.pelnemex.photoenhancer.ui.main.viewmodel

import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.viewModelScope
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.base.appContext
import com.pelnemex.core.base.viewmodel.BaseViewModel
import com.pelnemex.core.ext.request
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.net.getApiService
import com.pelnemex.photoenhancer.app.data.VersionInfo
import com.pelnemex.support.api.UpdateApi
import io.github.treech.util.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ProgressDialogUtil
import unnamed.UserInfoStore

/**
 * Backs the main activity and main fragment with trial counts and the update check.
 */
class MainViewModel : BaseViewModel() {

    /**
     * Loads the device's free trial (the free uses and the uses taken of each function) and stores
     * it as a trial deduction's answer is stored.
     */
    fun loadTrialFunctionTimes() {
        // Trial counts are requested by device id alone, with no user in the call.
        val deviceHash = DeviceUtil.getNewDeviceId(Utils.getApp())
        request({ getApiService().getTrialFunctionTimes(deviceHash, mapOf("product_id" to 474)) }, {
            UserInfoStore.saveTrial(it)
        }, {
            Logger.e("MainViewModel", "loadTrialFunctionTimes error: ${it.message}")
        })
    }

    /**
     * Asks the support API for the latest version; onUpdate gets it only when it is newer than the
     * installed one, otherwise a toast says the app is up to date.
     */
    fun checkUpdate(onUpdate: (VersionInfo) -> Unit) {
        viewModelScope.launch {
            val updateData = try {
                // The request runs on the IO dispatcher. The code after it runs back on
                // viewModelScope's main dispatcher, where the toasts and onUpdate are called.
                withContext(Dispatchers.IO) { UpdateApi().checkUpdate() }
            } catch (e: Exception) {
                Logger.e("MainViewModel", "checkUpdate error: ${e.message}")
                // The progress dialog is dismissed on both the failure and success paths.
                ProgressDialogUtil.dismiss()
                Toast.makeText(appContext, R.string.update_check_failed, Toast.LENGTH_SHORT).show()
                return@launch
            }
            ProgressDialogUtil.dismiss()
            // Example: "12" parses to 12. A null result, a null versionCode or a non-numeric value
            // such as "1.2" becomes 0, which never beats an installed code of 1 or more.
            val latestCode = updateData?.versionCode?.toLongOrNull() ?: 0L
            val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
            // The comparison is strict, so an equal version code counts as up to date.
            if (updateData != null && latestCode > PackageInfoCompat.getLongVersionCode(packageInfo)) {
                onUpdate(
                    VersionInfo(
                        updateData.version,
                        listOf(updateData.selectChangeLog()),
                        updateData.isEnforcement()
                    )
                )
            } else {
                Toast.makeText(appContext, R.string.update_latest_version, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
