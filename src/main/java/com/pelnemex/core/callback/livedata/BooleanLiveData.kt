package com.pelnemex.core.callback.livedata

import androidx.lifecycle.MutableLiveData

/** A Boolean LiveData that reads false until a value is set. */
class BooleanLiveData : MutableLiveData<Boolean>() {

    override fun getValue(): Boolean {
        // Kotlin sees a non-null Boolean; a null value that was set also reads false.
        return super.getValue() ?: false
    }
}
