package com.pelnemex.core.base.viewmodel

import androidx.lifecycle.ViewModel
import com.pelnemex.core.callback.livedata.UnPeekLiveData

/**
 * ViewModel 基类
 */
open class BaseViewModel : ViewModel() {

    /** Log tag: the runtime class name of the concrete view model */
    val logTag: String = javaClass.simpleName

    /**
     * Created on first access, so a view model whose events nobody reads never allocates it.
     */
    val appUiModel by lazy { AppUiModel() }

    /**
     * Events for the hosting screen: a message to show, and the end of a task (hides the loading).
     */
    inner class AppUiModel {
        val toastData = UnPeekLiveData<String>()
        val finishEvent = UnPeekLiveData<Boolean>()
    }
}
