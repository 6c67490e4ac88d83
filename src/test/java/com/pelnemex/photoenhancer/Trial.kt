package com.pelnemex.photoenhancer

import com.pelnemex.common.DeviceUtil
import com.pelnemex.photoenhancer.app.net.apiService
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import unnamed.ReduceTrialRequest
import unnamed.UserInfoStore

/** Waits until the main screen's start has loaded the device's free trial from the server. */
fun awaitTrialLoaded() = await("free uses loaded") { UserInfoStore.getFreeTimes().takeIf { it > 0 } }

/** Takes this new device's 3 free uses of a function (its trial type) at the server, as uses on the device would. */
fun useUpTrial(functionType: Int) = runBlocking {
    // The same device id the app sends, so the server charges the app's own trial.
    val device = DeviceUtil.getNewDeviceId(RuntimeEnvironment.getApplication())
    // Takes all 3 free uses in one request.
    apiService.reduceTrialFunctionTimes(device, ReduceTrialRequest(functionType, 3, device, 474, "android", "brand", "15"))
}
