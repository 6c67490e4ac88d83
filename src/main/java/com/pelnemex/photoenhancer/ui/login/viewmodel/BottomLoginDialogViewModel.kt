/*
 * Declares a login dialog view model that adds nothing to BaseViewModel.
 */
package com.pelnemex.photoenhancer.ui.login.viewmodel

import com.pelnemex.core.base.viewmodel.BaseViewModel

class BottomLoginDialogViewModel : BaseViewModel()
