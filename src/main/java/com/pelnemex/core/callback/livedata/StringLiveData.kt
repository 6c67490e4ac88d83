package com.pelnemex.core.callback.livedata

import androidx.lifecycle.MutableLiveData

/** A String LiveData that reads "" until a value is set. */
class StringLiveData : MutableLiveData<String>() {

    override fun getValue(): String {
        // Kotlin sees a non-null String; a null value that was set also reads "".
        return super.getValue() ?: ""
    }
}
