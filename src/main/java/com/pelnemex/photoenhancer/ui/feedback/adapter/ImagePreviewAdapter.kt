/*
 * Supplies one preview page per image, loading each image's URI with Glide into that page's view.
 * addImages appends a batch and refreshes the whole list.
 */
package com.pelnemex.photoenhancer.ui.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.photoenhancer.data.model.bean.ImageBean
import com.pelnemex.photoenhancer.databinding.ItemImagePerviewBinding
import com.bumptech.glide.Glide

class ImagePreviewAdapter : RecyclerView.Adapter<ImagePreviewAdapter.ImagePreviewViewHolder>() {

    val images = ArrayList<ImageBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        val binding = ItemImagePerviewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ImagePreviewViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    fun addImages(list: List<ImageBean>) {
        // An empty batch returns without touching the list or notifying.
        if(list.isEmpty()){
            return
        }
        images.addAll(list)
        // The batch is appended in one step without per-item notifications, so every item is
        // refreshed.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        // Position stays within images because getItemCount returns its size.
        holder.bind(images[position])
    }

    inner class ImagePreviewViewHolder(val binding: ItemImagePerviewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(imageBean: ImageBean) {
            Glide.with(binding.previewImage)
                .load(imageBean.imageUri)
                .into(binding.previewImage)
        }
    }
}
