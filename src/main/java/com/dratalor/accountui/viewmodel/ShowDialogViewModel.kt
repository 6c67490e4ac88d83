/*
 * Publishes dialog state for the view to observe. showDialog posts a visible state with its text
 * and cancel flag, and hideDialog posts an invisible, non-cancelable state with empty text.
 */
package com.dratalor.accountui.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

class ShowDialogViewModel(app: Application) : BaseViewModel(app) {

    class DialogState(val text : String, val cancelable : Boolean, val visible : Boolean)

    val dialogState = MutableLiveData<DialogState>()


    fun showDialog(text : String, cancelable : Boolean) {
        dialogState.postValue(DialogState(text, cancelable, true))
    }

    fun hideDialog() {
        dialogState.postValue(DialogState("", false, false))
    }
}
