package com.pelnemex.photoenhancer.ui.picfix.fragment

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnemex.base.util.LogRecordHelper
import com.pelnemex.core.ext.util.LogUtil
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.openAppSettings
import com.pelnemex.photoenhancer.app.ext.showMessageDialog
import com.pelnemex.photoenhancer.databinding.FragmentPicFixPreviewBinding
import com.pelnemex.photoenhancer.ui.picfix.adapter.PhotoListAdapter
import com.pelnemex.photoenhancer.ui.picfix.viewmodel.PicFixPreviewViewModel
import unnamed.LogEvent
import unnamed.PhotoPreviewListener
import unnamed.PreviewItem
import unnamed.navigateAction

/**
 * Shows sample previews for one fix type and, once image permission is granted, opens the photo
 * wall with that same type.
 */
class PicFixPreviewFragment :
    BaseFragment<PicFixPreviewViewModel, FragmentPicFixPreviewBinding>(),
    PhotoPreviewListener, View.OnClickListener {

    private val photoListAdapter: PhotoListAdapter by lazy {
        PhotoListAdapter(this)
    }

    private var fixType: Int = 0
    override fun getLayoutId(): Int =
        R.layout.fragment_pic_fix_preview

    override fun initData() {
        // A missing argument falls back to type 0, which also selects the default upload log
        // event.
        fixType = arguments?.getInt("fix_type", 0) ?: 0
        binding.fixType = fixType
        binding.photoRecycler.layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        binding.photoRecycler.adapter = photoListAdapter
        viewModel.previewImages.observe(this) {
            // The first image is shown as soon as the list arrives; an empty list would throw
            // here.
            binding.photoEnhancer.setPreviewItem(it[0])
            photoListAdapter.replaceItems(it)
        }
        viewModel.loadPreviewImage(fixType)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.clickListener = this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> findNavController().navigateUp()
            R.id.upload_image_btn -> {
                // Image read permissions depend on the Android version
                val permissions = when {
                    // From Android 14 on, READ_MEDIA_VISUAL_USER_SELECTED is requested alongside
                    // READ_MEDIA_IMAGES, since users can grant access to only some photos.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> {
                        setOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                    }
                    // Android 13 split media access by type, so only the image permission is
                    // needed.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                        setOf(Manifest.permission.READ_MEDIA_IMAGES)
                    }
                    else -> {
                        // Before Android 13 the single storage read permission covers images.
                        setOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                // Logging and navigation run only in requestBlock; a denial shows a dialog that
                // offers the app settings.
                requestPermissions(
                    permissions,
                    granted = {
                        LogRecordHelper.getInstance().record(if (fixType == 0) LogEvent.uploadEventForDefaultType() else LogEvent.uploadEventForOtherType())
                        val args = bundleOf(
                            "fix_type" to fixType
                        )
                        findNavController().navigateAction(R.id.action_picFixPreviewFragment_to_photoWallFragment, args)
                    },
                    denied = {

                        this.showMessageDialog(
                            getString(R.string.need_permission_tips),
                            getString(R.string.permission_dialog_title),
                            getString(R.string.key_go_to_setting),
                            { this.openAppSettings() },
                            getString(R.string.i_know),
                            { LogUtil.e("negativeAction", className) }
                        )
                    })
            }
        }
    }

    /**
     * Called by the adapter when a thumbnail is picked, replacing the large preview.
     */
    override fun showPreview(previewItem: PreviewItem) {
        binding.photoEnhancer.setPreviewItem(previewItem)
    }
}
