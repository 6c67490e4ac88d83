/*
 * Supplies layout_error as the view a loadX Callback shows for the error state.
 */
package com.pelnemex.photoenhancer.app.loadCallBack

import com.pelnemex.photoenhancer.R

import io.github.treech.loadX.callback.Callback

class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}
