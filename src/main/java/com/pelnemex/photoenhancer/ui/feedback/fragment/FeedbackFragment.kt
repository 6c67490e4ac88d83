/*
 * Runs the feedback screen. A grid of attached images is fed by photo-wall results. A send button
 * submits them through the view model behind a loading dialog. Tapping an image opens
 * ImagePreviewActivity, and tapping the add cell asks for an Android-version-specific image
 * permission first.
 */
package com.pelnemex.photoenhancer.ui.feedback.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.openAppSettings
import com.pelnemex.photoenhancer.app.ext.showPermissionDialog
import com.pelnemex.photoenhancer.data.model.bean.ImageBean
import com.pelnemex.photoenhancer.databinding.FragmentFeedbackBinding
import com.pelnemex.photoenhancer.ui.feedback.activity.ImagePreviewActivity
import com.pelnemex.photoenhancer.ui.feedback.adapter.FeedbackImageAdapter
import com.pelnemex.photoenhancer.ui.feedback.viewmodel.FeedbackViewModel
import com.pelnemex.photoenhancer.ui.widget.dialog.LoadingMessageDialog
import com.pelnemex.photoenhancer.ui.widget.recyclerview.GridSpacingItemDecoration
import unnamed.ScreenUtil
import unnamed.FeedbackImageListener
import unnamed.NavUtil

@Suppress("DEPRECATION")
class FeedbackFragment : BaseFragment<FeedbackViewModel, FragmentFeedbackBinding>(),
    View.OnClickListener, FeedbackImageListener {
    /**
     * Created on first use and reused for every submission.
     */
    private val loadingDialog : LoadingMessageDialog by lazy {
        LoadingMessageDialog.newInstance()
    }
    private val imageAdapter : FeedbackImageAdapter by lazy {
        FeedbackImageAdapter(this)
    }

    override fun initObservers() {
        super.initObservers()
        // Picked images come back as a fragment result under this key, and a result without a URI
        // is ignored.
        setFragmentResultListener("selectImageUri") { _, bundle ->
            val imageUri = bundle.getParcelable<Uri>("key_image_uri") ?: return@setFragmentResultListener
            imageAdapter.addImage(ImageBean(imageUri))
        }
    }



    override fun initView(savedInstanceState: Bundle?) {
        binding.setClickListener(this)
        binding.setFeedbackViewModel(viewModel)
        // Three columns with an 11dp gap, the same gap the adapter subtracts when sizing each
        // cell.
        val decoration = GridSpacingItemDecoration(3, ScreenUtil.dp2px(11f))
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = imageAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.backIv -> {
                findNavController().navigateUp()
            }
            R.id.sendFeedbackBt -> {
                // Sends the images currently in the adapter; the first callback shows the loading
                // dialog, and the second hides it and receives a result value.
                viewModel.submitFeedback(requireContext(), imageAdapter.images, {
                    loadingDialog.show(childFragmentManager, "")
                }, {
                    // The dialog is dismissed only while it is added to the fragment manager.
                    if(loadingDialog.isAdded){
                        loadingDialog.dismiss()
                    }
                    // Only a value of 0 leaves the screen; any other value keeps the form open.
                    if(it == 0){
                        findNavController().navigateUp()
                    }
                })
            }
        }
    }

    override fun onImageClick(position: Int) {
        //跳转到预览图片
        val intent = Intent(requireContext(), ImagePreviewActivity::class.java)
        val bundle = Bundle()
        // Passes the whole list and the tapped index under the keys ImagePreviewActivity reads.
        bundle.putParcelableArrayList("key_image_uri_list", imageAdapter.images)
        bundle.putInt("key_image_position", position)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    override fun onAddImage() {
        // Android 14 and later ask for READ_MEDIA_IMAGES plus READ_MEDIA_VISUAL_USER_SELECTED,
        // Android 13 asks for READ_MEDIA_IMAGES alone, and older versions ask for
        // READ_EXTERNAL_STORAGE.
        val permission = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            listOf(Manifest.permission.READ_MEDIA_IMAGES)
        }else{
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        requestPermissions(permission, {
            // The first callback opens the photo wall, passing fix_type 10 as its argument.
            NavUtil.navigate(findNavController(),
                R.id.action_feedbackFragment_to_photoWallFragment, bundleOf("fix_type" to 10))
        }, {
            // The second callback explains which permission is needed and offers a button that
            // opens the app's system settings.
            showPermissionDialog(
                getString(R.string.need_permission_tips),
                getString(R.string.permission_dialog_title),
                getString(R.string.key_go_to_setting),
                {
                    openAppSettings()
                },
                getString(R.string.i_know)
            )
        })
    }
}
