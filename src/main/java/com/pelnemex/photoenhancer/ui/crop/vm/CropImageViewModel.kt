package com.pelnemex.photoenhancer.ui.crop.vm

import com.pelnemex.core.base.viewmodel.BaseViewModel

/**
 * Empty view model that only inherits the shared base behaviour.
 */
class CropImageViewModel : BaseViewModel() {
}
