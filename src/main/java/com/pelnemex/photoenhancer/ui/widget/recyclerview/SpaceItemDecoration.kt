package com.pelnemex.photoenhancer.ui.widget.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] px between items. With a spanCount above 0 the items form a grid of that many
 * columns and get the space between columns too; 0 means a plain list.
 */
class SpaceItemDecoration(private val spanCount: Int, private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // As a list, every item except the first gets space above it.
        if (spanCount <= 0) {
            if (position > 0) outRect.top = space
            return
        }
        val column = position % spanCount
        outRect.left = column * space / spanCount
        // The same column split as a grid: adjacent offsets sum to space, and the outer edges get
        // none.
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }
}
