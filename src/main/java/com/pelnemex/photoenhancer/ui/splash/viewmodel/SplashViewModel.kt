/*
 * Declares a view model that adds no state or behavior beyond BaseViewModel.
 */
package com.pelnemex.photoenhancer.ui.splash.viewmodel

import com.pelnemex.core.base.viewmodel.BaseViewModel

class SplashViewModel: BaseViewModel() {
}
