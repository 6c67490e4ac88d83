package com.pelnemex.photoenhancer.ui.widget.recyclerview

import android.content.Context

/**
 * Gaps between the cells of a grid of [spanCount] columns, given in dp: [horizontalSpacing]
 * between columns and [verticalSpacing] between rows.
 */
class GridItemDecoration(
    context: Context,
    spanCount: Int,
    horizontalSpacing: Float,
    verticalSpacing: Float
) : GridSpacingItemDecoration(
    spanCount,
    (horizontalSpacing * context.resources.displayMetrics.density + 0.5f).toInt(),
    (verticalSpacing * context.resources.displayMetrics.density + 0.5f).toInt()
)
