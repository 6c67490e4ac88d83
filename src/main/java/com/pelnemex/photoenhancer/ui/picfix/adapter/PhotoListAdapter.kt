/*
 * Shows PreviewItems as tiles, three across the screen width, and keeps exactly one selected
 * position. replaceItems swaps the whole list and redraws it. bind gives each tile its bitmap and
 * a flag saying whether it is the selected one. Tapping a different tile moves the selection,
 * redraws the old and new tiles, and asks the listener to show that item's preview.
 */
package com.pelnemex.photoenhancer.ui.picfix.adapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.ui.widget.PhotoEnhanceSelectView
import unnamed.PhotoPreviewListener
import unnamed.PreviewItem
import unnamed.ScreenUtil

class PhotoListAdapter(private val listener: PhotoPreviewListener) :
    RecyclerView.Adapter<PhotoListAdapter.PhotoListViewHolder>() {
    private val items = ArrayList<PreviewItem>()
    /**
     * Starts at 0, so the first tile shows as selected. replaceItems does not reset it, so the
     * same index stays selected after the list is swapped.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: PhotoListViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_photo_list, parent, false
        )
        return PhotoListViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(dataList: List<PreviewItem>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class PhotoListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Assumes the inflated layout root is a PhotoEnhanceSelectView; any other root type
            // throws ClassCastException here.
            val layoutParams = (itemView as PhotoEnhanceSelectView).layoutParams
            val screenWidth = ScreenUtil.getScreenWidth()
            // Converts dp to px with rounding. At density 2.75, 8 dp becomes 22 px and 7 dp
            // becomes 19 px, so on a 1080 px screen each tile is (1080 - 44 - 38) / 3 = 332 px
            // wide.
            val marginSide = (Resources.getSystem().displayMetrics.density * 8 + 0.5f).toInt()
            val marginMiddle = (Resources.getSystem().displayMetrics.density * 7 + 0.5f).toInt()
            layoutParams.width = (screenWidth - marginSide * 2 - marginMiddle * 2) / 3
        }

        fun bind(fixPreviewItem: PreviewItem, position: Int) {
            (itemView as PhotoEnhanceSelectView).setBitmap(fixPreviewItem.enhancedBitmap, selectedPosition == position)
            // The click handler captures the position given at bind time. That stays valid because
            // replaceItems redraws every row.
            itemView.setOnClickListener {
                if (selectedPosition == position) {
                    return@setOnClickListener
                }
                val lastSelected = selectedPosition
                selectedPosition = position
                // Both rows are redrawn so the old tile loses its highlight and the new tile gains
                // it through setBitmap's selection flag.
                notifyItemChanged(lastSelected)
                notifyItemChanged(selectedPosition)
                listener.showPreview(fixPreviewItem)
            }
        }
    }
}
