/*
 * Cancel handler for the fix loading dialog: it cancels the fragment's view model scope, which
 * stops its coroutines, and then navigates up.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment

import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.cancel
import unnamed.OnProgressCancelListener

class PicFixLoadingCancelListener(private val fragment: PicFixFragment) : OnProgressCancelListener {
    override fun onCancel() {
        fragment.mViewModel.viewModelScope.cancel()
        fragment.findNavController().navigateUp()
    }

}
