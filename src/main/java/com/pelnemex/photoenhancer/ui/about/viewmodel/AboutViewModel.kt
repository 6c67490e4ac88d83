/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package com.pelnemex.photoenhancer.ui.about.viewmodel

import com.pelnemex.core.base.viewmodel.BaseViewModel

class AboutViewModel : BaseViewModel() {

}
