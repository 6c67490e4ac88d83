/*
 * Shows the faces found in the picture passed as "key_image_uri" and lets the user choose which
 * ones to carry forward. On lazy load, startFaceDetect gets four callbacks. The first shows a
 * progress dialog and posts a formatted count to shareViewModel. The second loads the preview
 * image, the third loads face boxes with the first three preselected, and the fourth logs the
 * error, toasts and leaves. Confirm forwards the uri and the chosen boxes to the next destination.
 */
package com.pelnemex.photoenhancer.ui.timemachine.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.pelnemex.common.logger.Logger
import com.pelnemex.core.net.AppException
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.databinding.FragmentFaceDetectBinding
import com.pelnemex.photoenhancer.ui.ShareViewModel
import com.pelnemex.photoenhancer.ui.picfix.fragment.PicFixProgressDialog
import com.pelnemex.photoenhancer.ui.timemachine.viewmodel.FaceDetectViewModel
import com.pelnemex.photoenhancer.ui.widget.FacePreviewInfo
import io.github.treech.util.ToastUtils
import kotlinx.coroutines.cancel
import unnamed.OnCancelListener
import unnamed.ToastUtils2
import unnamed.safeNavigate
import unnamed.safeNavigateUp
import java.net.ConnectException
import java.util.concurrent.CancellationException

class FaceDetectFragment : BaseFragment<FaceDetectViewModel, FragmentFaceDetectBinding>(),
    View.OnClickListener {

    private var imageUri: Uri? = null
    private var needShowTips = true

    /**
     * Created on first use, so one dialog instance serves every progress callback; cancelling it
     * stops all work in the view model's scope and leaves this screen.
     */
    private val loadingDialog by lazy {
        PicFixProgressDialog(object : OnCancelListener {
            override fun onCancel() {
                viewModel.viewModelScope.cancel()
                findNavController().navigateUp()
            }

        })
    }

    /**
     * The owner lambda returns this fragment, so this instance lives in the fragment's own store
     * rather than the activity's.
     */
    private val shareViewModel by viewModels<ShareViewModel>({ this })

    override fun initView(savedInstanceState: Bundle?) {
        binding.clickListener = this
        binding.vm = this.viewModel

        // Without an image uri there is nothing to detect, so the screen is left at once.
        imageUri = arguments?.getParcelable("key_image_uri")
        imageUri ?: run {
            findNavController().navigateUp()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_face_detect
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }

            R.id.confirm_bt -> {
                //点击确定，将选中的人脸列表传入下一个fragment
                if (binding.facePreView.selectedCount == 0) {
                    // Navigation is blocked until at least one face in the preview is selected.
                    ToastUtils.showShort(R.string.key_face_least_selected)
                    return
                }
                val bundle = bundleOf(
                    "fix_type" to 5,
                    "key_image_uri" to imageUri,
                    "image_face_list" to binding.facePreView.getFaceRectInfos()
                )
                // The bundle carries the same image uri plus the face rect infos read from the
                // preview.
                findNavController().safeNavigate(R.id.action_faceDetectFragment_to_timeMachineFragment, bundle)
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        viewModel.startFaceDetect(imageUri!!,
            { count ->
                if (!loadingDialog.isAdded) {
                    // The isAdded check keeps repeated progress callbacks from showing the dialog
                    // a second time.
                    loadingDialog.show(childFragmentManager, "")
                }
                shareViewModel.stringLiveData.postValue(String.format(getString(R.string.key_face_detect), count))
            },
            {
                binding.facePreView.loadPreViewImage(it)
            },
            {
                Logger.d(className, "faceDetect success !!")
                //人脸列表获取成功，前3张人脸标记为选中
                val endIndex = 3
                val faceRectInfos = mutableListOf<FacePreviewInfo>()
                it.faces.forEachIndexed { index, _ ->
                    faceRectInfos.add(FacePreviewInfo(it.faces[index].x,
                        it.faces[index].y,
                        it.faces[index].width,
                        it.faces[index].height,
                        "Face${index + 1}",
                        index < endIndex
                    ))
                }

                binding.facePreView.loadFaces(faceRectInfos)

                // dismissAllowingStateLoss lets the dialog close even after the fragment's state
                // has been saved.
                loadingDialog.dismissAllowingStateLoss()
                // The tip is shown only on the first successful detection for this fragment
                // instance.
                if (needShowTips) {
                    ToastUtils2.show(requireContext(), getString(R.string.key_face_choose_tips))
                    needShowTips = false
                }
            },
            {
                when (it) {
                    is AppException -> {
                        Logger.e(
                            className,
                            "faceDetect error code:${it.errorCode},message:${it.errorMsg},errorLog:${it.errorLog}"
                        )
                    }

                    else -> {
                        Logger.e(className, "faceDetect error message: ${it.message}")
                    }
                }
                loadingDialog.dismissAllowingStateLoss()
                // Coroutine cancellation on the JVM throws
                // java.util.concurrent.CancellationException. A cancel from the dialog, which
                // already navigates up, therefore returns here without a toast or a second
                // navigation, and IllegalStateException returns the same way.
                when (it) {
                    is CancellationException, is IllegalStateException -> return@startFaceDetect

                    is ConnectException -> {
                        ToastUtils.showShort(R.string.network_unAvailable)
                    }

                    else -> {
                        ToastUtils.showShort(R.string.key_face_detect_error)
                    }
                }

                // For any other error, the screen is left 200 ms after the toast.
                handler.postDelayed({
                    this@FaceDetectFragment.safeNavigateUp()
                }, 200L)
            }
        )
    }
}
