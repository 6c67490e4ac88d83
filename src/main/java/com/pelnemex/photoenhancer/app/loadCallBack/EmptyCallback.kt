/*
 * Supplies layout_empty as the view a loadX Callback shows for the empty state.
 */
package com.pelnemex.photoenhancer.app.loadCallBack

import com.pelnemex.photoenhancer.R

import io.github.treech.loadX.callback.Callback

class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
