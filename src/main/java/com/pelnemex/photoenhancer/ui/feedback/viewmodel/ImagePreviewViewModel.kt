/*
 * A view model with no members of its own beyond BaseViewModel.
 */
package com.pelnemex.photoenhancer.ui.feedback.viewmodel

import com.pelnemex.core.base.viewmodel.BaseViewModel

class ImagePreviewViewModel : BaseViewModel()
