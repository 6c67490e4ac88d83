/*
 * Binds each image entity to an item_photo_wall cell by loading its uri into iv_img with Glide;
 * the fragment supplies the list and handles taps.
 */
package com.pelnemex.photoenhancer.ui.photowall.adapter

import android.widget.ImageView
import com.pelnemex.photoenhancer.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.ImageEntity

class PhotoWallAdapter(listData: MutableList<ImageEntity>) : BaseQuickAdapter<ImageEntity, BaseViewHolder>(R.layout.item_photo_wall, listData) {

    /**
     * Glide.with(context) ties each load to the adapter's context, and into() on a recycled view
     * replaces any earlier request made for that view.
     */
    override fun convert(holder: BaseViewHolder, item: ImageEntity) {
        val iv_img = holder.getView<ImageView>(R.id.iv_img)
        // Loads the uri with Glide's defaults, unlike folder covers, which apply
        // RequestOptions.centerCropTransform().
        Glide.with(context).load(item.uri).into(iv_img)
    }

}
