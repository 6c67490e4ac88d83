/*
 * Crops one image and hands the result to the next screen. The image URI and a fix type come from
 * the arguments, and the image is loaded into the crop view, which this fragment listens to as its
 * own listener. The user can rotate the image, reset the crop window or confirm. Confirming saves
 * the crop asynchronously to a temporary URI, and the crop view then calls onCropImageComplete. On
 * success that method navigates on with the new URI and the unchanged fix type; on failure it
 * gives the controls back. The reset button's enabled state is kept in invokeWasEnabled across a
 * save, so that both a failure and a later resume can restore it.
 */
package com.pelnemex.photoenhancer.ui.crop.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.pelnemex.common.logger.Logger
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.applySystemBarStyle
import com.pelnemex.photoenhancer.databinding.FragmentCropImageBinding
import com.pelnemex.photoenhancer.ui.picfix.viewmodel.PicFixViewModel
import com.pelnemex.photoenhancer.ui.widget.crop.CropImageView
import com.pelnemex.photoenhancer.R
import io.github.treech.util.BarUtils
import unnamed.BitmapHelper
import unnamed.navigateAction

class CropImageFragment : BaseFragment<PicFixViewModel, FragmentCropImageBinding>(), View.OnClickListener,
    CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener,
    CropImageView.OnCropWindowChangedListener {

    private var imageUri: Uri? = null
    private var fixType = 0

    /**
     * Records whether reset was enabled when a save began. It stays false until the first confirm,
     * so the first onResume keeps reset disabled, as initView left it.
     */
    private var invokeWasEnabled = false

    override fun initView(savedInstanceState: Bundle?) {
        BarUtils.setStatusBarColor(mBinding.fakeStatusBar, ContextCompat.getColor(requireContext(), R.color.color_1E1E1E))
        mBinding.clickListener = this
        mBinding.cropImageView.setOnSetImageUriCompleteListener(this)
        mBinding.cropImageView.setOnCropImageCompleteListener(this)
        mBinding.cropImageView.setOnCropWindowChangedListener(this)
        mBinding.viewEnabled = true
        // Reset starts disabled because the crop window has not moved yet. onCropWindowChanged
        // enables it and a reset disables it again.
        mBinding.invokeIv.isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_crop_image
    }

    override fun initData() {
        super.initData()
        // With no URI there is nothing to crop, so the screen leaves before loading anything.
        imageUri = arguments?.getParcelable("key_image_uri")
        // The fix type is not used here; it is passed unchanged to the next screen and defaults to
        // 0.
        fixType = arguments?.getInt("fix_type", 0) ?: 0
        if (imageUri == null) {
            findNavController().navigateUp()
            return
        }
        mBinding.cropImageView.setImageUriAsync(imageUri)
    }

    override fun onCropWindowChanged() {
        mBinding.invokeIv.isEnabled = true
    }

    override fun onSetImageUriComplete(
        view: CropImageView,
        uri: Uri,
        error: Exception?
    ) {
        // Only logs the outcome of the load; the screen does not change on a load error.
        Log.d(className, "onSetImageUri ${error?.message ?: "success , uri:$uri"}")
    }

    override fun onCropImageComplete(
        view: CropImageView,
        result: CropImageView.CropResult
    ) {
        if (result.error != null) {
            Logger.e(className, "Failed to crop image message:${result.error?.message}")
            // Re-enables the controls that onClick disabled, so the user can try again.
            mBinding.invokeIv.isEnabled = invokeWasEnabled
            mBinding.viewEnabled = true
        } else {
            val uri = result.uri ?: return
            // Uses the same keys this screen reads in initData, so the next screen gets the
            // cropped URI in place of the original.
            val bundle = bundleOf(
                "fix_type" to fixType,
                "key_image_uri" to uri
            )
            findNavController().navigateAction(R.id.action_cropImageFragment_to_picFixFragment, bundle)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirm_bt -> {
                // Saved before disabling, so a failed crop or a return to this screen puts back
                // what the user had rather than a disabled reset.
                invokeWasEnabled = mBinding.invokeIv.isEnabled
                mBinding.viewEnabled = false
                mBinding.invokeIv.isEnabled = false
                // The output format follows the source: a JPEG stays JPEG and anything else is
                // saved as PNG, at quality 100.
                val jpeg = BitmapHelper.isJpeg(imageUri)
                mBinding.cropImageView.saveCroppedImageAsync(
                    BitmapHelper.createTempImageUri(jpeg), if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100
                )
            }

            R.id.back_iv -> {
                findNavController().navigateUp()
            }

            R.id.invoke_iv -> {
                // Resetting returns the window to where it was at load, so reset is disabled until
                // the window moves again.
                mBinding.cropImageView.resetCropRect()
                mBinding.invokeIv.isEnabled = false
            }

            R.id.clockwise_iv -> {
                // Rotates by a quarter turn; the counter-clockwise button below uses -90.
                mBinding.cropImageView.rotateImage(90)
            }

            R.id.counter_clockwise_iv -> {
                mBinding.cropImageView.rotateImage(-90)
            }
        }
    }

    override fun onPause() {
        // The bar style set for this screen in onResume is switched back while the screen is
        // paused.
        applySystemBarStyle(true)
        super.onPause()
    }

    override fun onResume() {
        applySystemBarStyle(false)
        super.onResume()
        // Returning from the next screen finds the controls still disabled from the confirm, so
        // they are restored here.
        mBinding.invokeIv.isEnabled = invokeWasEnabled
        mBinding.viewEnabled = true
    }

    override fun onDetach() {
        super.onDetach()
        // Stops load and crop callbacks from reaching the fragment once it is detached.
        mBinding.cropImageView.setOnSetImageUriCompleteListener(null)
        mBinding.cropImageView.setOnCropImageCompleteListener(null)
    }

}
