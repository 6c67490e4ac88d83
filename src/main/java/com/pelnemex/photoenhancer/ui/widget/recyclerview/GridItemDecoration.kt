package com.pelnemex.photoenhancer.ui.widget.recyclerview

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a grid of [spanCount] columns, given in dp: [horizontalSpacing]
 * between columns and [verticalSpacing] between rows.
 */
class GridItemDecoration(
    context: Context,
    private val spanCount: Int,
    horizontalSpacing: Float,
    verticalSpacing: Float
) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density
    private val horizontal = (horizontalSpacing * density + 0.5f).toInt()
    private val vertical = (verticalSpacing * density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        outRect.left = column * horizontal / spanCount
        outRect.right = horizontal - (column + 1) * horizontal / spanCount
        if (position >= spanCount) outRect.top = vertical
    }
}
