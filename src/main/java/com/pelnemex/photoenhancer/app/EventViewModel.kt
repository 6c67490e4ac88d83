package com.pelnemex.photoenhancer.app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * App-wide events between screens.
 */
class EventViewModel : ViewModel() {

    /** Posted when a login has finished, so the login screens close */
    val loginEvent = MutableLiveData<String>()

    /** Posted when the account changed (login, register, password reset) */
    val userChange = MutableLiveData<String>()
}
