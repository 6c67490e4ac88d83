/*
 * Binds each HomeItem to a list row: two texts, a background image loaded by Glide from bgRes, and
 * a badge shown according to isVip.
 */
package com.pelnemex.photoenhancer.ui.home.adapter

import android.widget.ImageView
import com.pelnemex.photoenhancer.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.HomeItem

class HomeItemAdapter protected constructor() : BaseQuickAdapter<HomeItem, BaseViewHolder>(0, null) {

    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        holder.setText(R.id.tv1,item.text1)
        holder.setText(R.id.tv2,item.text2)
        com.bumptech.glide.Glide
            .with(context)
            .load(item.bgRes)
            .into(holder.getView<ImageView>(R.id.bg))
        // setVisible switches between VISIBLE and INVISIBLE, so the hidden badge keeps its layout
        // space.
        holder.setVisible(R.id.vipSl, item.isVip)
    }
}
