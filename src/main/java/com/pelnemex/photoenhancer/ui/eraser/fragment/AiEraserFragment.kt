/*
 * Lets the user paint strokes over an image and erase what they cover. The image URI comes from
 * the arguments, and the view model is scoped to the aiEraserFragment navigation graph, so the
 * progress dialog sees the same instance. Strokes painted in the eraser view enable the invoke
 * button, which commits them, while the paint size view sets the brush size. Confirm needs at
 * least one drawn path. It then hands the built bitmap to the view model and moves to the result
 * screen, passing whether the source is a PNG. Only after that does it process the bitmap and post
 * the info through setInfo.
 */
package com.pelnemex.photoenhancer.ui.eraser.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseFragment
import com.pelnemex.photoenhancer.app.ext.applySystemBarStyle
import com.pelnemex.photoenhancer.databinding.FragmentAiEraserBinding
import com.pelnemex.photoenhancer.ui.eraser.vm.AiEraserViewModel
import io.github.treech.util.BarUtils
import unnamed.BitmapHelper
import unnamed.PaintSizeChangeListener
import unnamed.ToastUtils2
import unnamed.RemoveWatermarkListener
import unnamed.navigateAction

class AiEraserFragment : BaseFragment<AiEraserViewModel, FragmentAiEraserBinding>(), View.OnClickListener,
    PaintSizeChangeListener, RemoveWatermarkListener {

    /**
     * Obtained from the navigation graph's scope rather than the fragment's, so it outlives this
     * screen while the graph is on the back stack. createViewModel hands this instance to the base
     * class.
     */
    private val aiEraserViewModel: AiEraserViewModel by navGraphViewModels(R.id.aiEraserFragment)

    private var imageUri: Uri? = null

    /**
     * Set to false after the tip is shown once, so later resumes of the same fragment instance
     * skip it.
     */
    private var isTips = true;

    override fun createViewModel(): AiEraserViewModel {
        return aiEraserViewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.clickListener = this
        mBinding.invokeImg.isEnabled = false
        BarUtils.setStatusBarColor(mBinding.fakeStatusBar, ContextCompat.getColor(requireContext(), R.color.color_1E1E1E))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_eraser
    }

    override fun initData() {
        imageUri = arguments?.getParcelable("key_image_uri")
        if (imageUri == null) {
            findNavController().navigateUp()
            return
        }
        // Listeners are wired only after the URI check, so a screen that leaves early never
        // registers them.
        mBinding.paintSizeView.setPaintSizeChangeListener(this)
        mBinding.eraserView.setRemoveWatermarkListener(this)
        mBinding.eraserView.loadImageAsync(imageUri!!)
    }

    override fun onSizeSelected(
        paintSize: Float
    ) {
        mBinding.eraserView.setPaintSize(paintSize)
    }

    override fun onStrokesChanged(
        pathSize: Int,
        ignoredSize: Int
    ) {
        // The button is enabled exactly when a path exists: a pathSize of 0 disables it and 1 or
        // more enables it.
        mBinding.invokeImg.isEnabled = pathSize > 0
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_iv -> {
                findNavController().navigateUp()
            }

            R.id.invokeImg -> {
                mBinding.eraserView.commitStrokes()
            }

            R.id.confirmBtn -> {
                // Confirming with no drawn path only shows a hint and stays on this screen.
                if (mBinding.eraserView.drawPathSize <= 0) {
                    ToastUtils2.showToast(requireContext(), getString(R.string.key_please_eraser))
                    return
                }
                // The bitmap is stored in the shared view model before navigating.
                viewModel.setImage(mBinding.eraserView.buildResultBitmap())
                findNavController().navigateAction(R.id.action_aiEraserFragment_to_aiEraserResultFragment, Bundle().apply {
                    putBoolean("isPngFile",
                        BitmapHelper.isPng(imageUri))
                })
                // The result screen observes the erase data from its start; it is made now, so the
                // data cannot arrive before it observes.
                parentFragmentManager.executePendingTransactions()
                mBinding.eraserView.processBitmap(imageUri) {
                    viewModel.setInfo(it)
                }
            }
        }
    }

    override fun onPause() {
        applySystemBarStyle(true)
        super.onPause()
    }

    override fun onResume() {
        applySystemBarStyle(false)
        super.onResume()
        // The tip appears on the first resume only, not each time the user comes back.
        if (isTips) {
            ToastUtils2.showToast(requireContext(), getString(R.string.key_eraser_tips))
            isTips = false
        }
    }

}
