/*
 * Backs the feedback form's image grid: the picked images, plus a trailing add cell while there
 * are five or fewer. addImage and removeImage change the list and send matching RecyclerView
 * notifications. Each cell binds either an image with a remove button or the add cell. Add and
 * image taps go to the listener, while removal is handled here.
 */
package com.pelnemex.photoenhancer.ui.feedback.adapter

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.photoenhancer.data.model.bean.ImageBean
import com.pelnemex.photoenhancer.databinding.ItemFeedbackImageBinding
import com.bumptech.glide.Glide
import unnamed.FeedbackImageListener
import unnamed.ScreenUtil

class FeedbackImageAdapter(
    val listener: FeedbackImageListener? = null
) : RecyclerView.Adapter<FeedbackImageAdapter.FeedbackImageViewHolder>() {



    /**
     * Positions 0 to size-1 are images, and the one position past the end is the add cell.
     */
    val images = ArrayList<ImageBean>()

    fun addImage(item: ImageBean){
        images.add(item)
        if(images.size <= 5){
            notifyItemInserted(images.size - 1)
        }else{
            // Going from 5 to 6 images, index 5 stops being the add cell and shows the sixth
            // image, so it is changed rather than inserted.
            notifyItemChanged(5)
        }
    }

    fun removeImage(position: Int){
        if(position < 0 || position >= images.size){
            return
        }
        images.removeAt(position)
        notifyItemRemoved(position)
        if(images.size == 5){
            // dropping from 6 to 5 images brings the add cell back at the end
            notifyItemInserted(5)
        }
        // Every cell from the removed index on is rebound because bind captures its position in
        // the click listeners; e.g. removing index 1 of 3 images leaves 3 items, and indices 1 and
        // 2 are rebound.
        notifyItemRangeChanged(position, itemCount - position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackImageViewHolder {
        val binding = ItemFeedbackImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FeedbackImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FeedbackImageViewHolder, position: Int) {
        holder.bind(images.getOrNull(position), position)
    }

    override fun getItemCount(): Int {
        // an extra slot for the "add image" item while there are at most 5 images
        return if(images.size <= 5) {
            images.size + 1
        }else{
            images.size
        }
    }

    inner class FeedbackImageViewHolder(val binding: ItemFeedbackImageBinding): RecyclerView.ViewHolder(binding.root){
        init {
            // three square items per row: screen width minus 16dp side margins and two 11dp gaps
            val itemW =
                (ScreenUtil.getScreenWidth() - (Resources.getSystem().displayMetrics.density * 16 + 0.5f).toInt() * 2 -
                        (Resources.getSystem().displayMetrics.density * 11 + 0.5f).toInt() * 2) / 3
            // For example, a 1080px width at density 3 gives (1080 - 48*2 - 33*2) / 3 = 306px per
            // side.
            itemView.layoutParams.height = itemW
            itemView.layoutParams.width = itemW
        }

        fun bind(bean: ImageBean?, position: Int){
            // A null bean comes from getOrNull one past the end of the list, which is the add
            // cell.
            if(bean == null) {
                binding.addImageRl.visibility = View.VISIBLE
                binding.image.visibility = View.GONE
                binding.removeIv.visibility = View.GONE
            } else {
                binding.addImageRl.visibility = View.GONE
                binding.image.visibility = View.VISIBLE

                binding.removeIv.visibility = View.VISIBLE
                Glide.with(binding.image)
                    .load(bean.imageUri)
                    .into(binding.image)
            }
            // Listeners are set again on every bind, so each one uses the position the cell was
            // last bound at.
            binding.addImageRl.setOnClickListener {
                listener?.onAddImage()
            }
            binding.removeIv.setOnClickListener {
                removeImage(position)
            }
            binding.image.setOnClickListener {
                listener?.onImageClick(position)
            }
        }
    }
}
