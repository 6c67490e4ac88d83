/*
 * Holds whether the reset option is shown, as an Int where 1 means shown and 0 means hidden. The
 * value is computed once at construction and can be changed later through enableReset and
 * disableReset.
 */
package com.dratalor.accountui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import unnamed.AccountLoginConfig
import unnamed.DeviceUtils

class ResetActivityViewModel(app: Application) : BaseViewModel(app) {

    private val application = app

    val resetState = MutableLiveData<Int>()

    init {
        // Starts hidden. It becomes shown only when reset is enabled in config and DeviceUtils
        // does not ask to hide it, so a hide request wins over the config.
        var state = 0
        if (AccountLoginConfig.isResetEnabled()) {
            state = 1
            if (DeviceUtils.shouldHideReset()) {
                state = 0
            }
        }
        resetState.postValue(state)
    }

    fun setResetState(state : Int) {
        resetState.postValue(state)
    }

    fun enableReset() {
        setResetState(1)
    }

    fun disableReset() {
        setResetState(0)
    }

}
