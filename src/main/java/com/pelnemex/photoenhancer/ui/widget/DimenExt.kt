package com.pelnemex.photoenhancer.ui.widget

import android.content.res.Resources

/** This many dp in px, unrounded. */
val Int.dpF: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** This many dp in whole px, rounded. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
