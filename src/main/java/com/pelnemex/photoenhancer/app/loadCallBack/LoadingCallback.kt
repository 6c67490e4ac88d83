/*
 * Supplies layout_loading as the loading-state view and returns true from onReloadEvent, a method
 * the empty and error callbacks do not override.
 */
package com.pelnemex.photoenhancer.app.loadCallBack

import android.content.Context
import android.view.View

import com.pelnemex.photoenhancer.R

import io.github.treech.loadX.callback.Callback

class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    override fun onReloadEvent(context: Context, view: View): Boolean {
        return true
    }
}
