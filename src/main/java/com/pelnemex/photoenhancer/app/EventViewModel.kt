package com.pelnemex.photoenhancer.app

import androidx.lifecycle.ViewModel
import com.pelnemex.core.callback.livedata.UnPeekLiveData

/**
 * App-wide events between screens.
 */
class EventViewModel : ViewModel() {

    /** Posted when a login has finished, so the login screens close */
    val loginEvent = UnPeekLiveData<String>()

    /** Posted when the account changed (login, register, password reset) */
    val userChange = UnPeekLiveData<String>()
}
