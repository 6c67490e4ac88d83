/*
 * Caps the RecyclerView's height at 60% of the display height, or at the parent's limit when that
 * is smaller, by passing an AT_MOST spec to the normal measure.
 */
package com.pelnemex.photoenhancer.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that grows with its content up to 60% of the screen height, then scrolls.
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var maxHeight = (resources.displayMetrics.heightPixels * 0.6f).toInt()
        // An UNSPECIFIED spec carries no usable size, so only the 60% cap applies. An EXACTLY spec
        // also becomes AT_MOST: e.g. on a 2000 px screen with EXACTLY 1500, the list measures at
        // most 1200.
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            maxHeight = minOf(maxHeight, MeasureSpec.getSize(heightSpec))
        }
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST))
    }
}
