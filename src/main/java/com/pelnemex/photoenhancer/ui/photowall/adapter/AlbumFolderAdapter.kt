/*
 * Binds each album folder to an item_album_folder row, showing its name, a center-cropped cover
 * loaded by Glide and a formatted photo count.
 */
package com.pelnemex.photoenhancer.ui.photowall.adapter

import android.widget.ImageView
import com.pelnemex.photoenhancer.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AlbumFolder

class AlbumFolderAdapter(listData: MutableList<AlbumFolder>) : BaseQuickAdapter<AlbumFolder, BaseViewHolder>(R.layout.item_album_folder, listData) {

    override fun convert(helper: BaseViewHolder, item: AlbumFolder) {
        helper.setText(R.id.name_tv, item.name)
        Glide.with(context).load(item.cover).apply(RequestOptions.centerCropTransform())
            .into(helper.getView<ImageView>(R.id.image))
        // The count is turned into a string and then put into folder_photo_count, so a folder with
        // 12 images passes "12" to the format.
        helper.setText(R.id.size_tv, String.format(context.resources.getString(R.string.folder_photo_count), "${item.count}"))
    }
}
