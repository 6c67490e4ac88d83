/*
 * Shows a swipeable full-screen preview of feedback images: it reads an image list and a start
 * index from the launching intent, fills an ImagePreviewAdapter and jumps to that index, and the
 * close button finishes the activity.
 */
package com.pelnemex.photoenhancer.ui.feedback.activity

import android.os.Bundle
import android.view.View
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.data.model.bean.ImageBean
import com.pelnemex.photoenhancer.databinding.ActivityImagePreviewBinding
import com.pelnemex.photoenhancer.ui.feedback.adapter.ImagePreviewAdapter
import com.pelnemex.photoenhancer.ui.feedback.viewmodel.ImagePreviewViewModel

/**
 * Deprecation is suppressed for getParcelableArrayListExtra without a class argument, which newer
 * Android versions mark deprecated.
 */
@Suppress("DEPRECATION")
class ImagePreviewActivity : BaseActivity<ImagePreviewViewModel, ActivityImagePreviewBinding>(),
    View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.setClickListener(this)
        //从数据中取得文件列表和当前文件
        intent?.apply {
            val imageUris = getParcelableArrayListExtra<ImageBean>("key_image_uri_list")
            val position = intent?.getIntExtra("key_image_position", 0)?:0
            // With no list extra, the pager gets no adapter and the screen stays empty.
            if (imageUris != null) {
                // 初始化适配器，并设置当前显示资源
                val adapter = ImagePreviewAdapter()

                binding.viewPager.adapter = adapter

                adapter.addImages(imageUris)
                // The adapter must hold the images before setCurrentItem, or the index has no page
                // to land on; false jumps without a page animation.
                binding.viewPager.setCurrentItem(position, false)

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.closeIv -> {
                finish()
            }
        }
    }
}
