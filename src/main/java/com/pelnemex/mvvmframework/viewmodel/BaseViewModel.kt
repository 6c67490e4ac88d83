package com.pelnemex.mvvmframework.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * Base of the account view models; created through MVVMApplication's factory with the application.
 */
open class BaseViewModel(app: Application) : AndroidViewModel(app)
