/*
 * Shows a full-screen guide dialog that plays a GIF once and then closes itself. A caller gets an
 * instance from createInstance and shows it with showDialog. When the view is built, the binding
 * is inflated and Glide starts loading the GIF into guideIv. When the GIF is ready, the listener
 * limits it to one loop and registers an end callback that calls dismiss. After the view exists,
 * the dialog window is stretched to fill the screen and given a light status bar; tapping the
 * container closes the dialog early.
 */
package com.pelnemex.photoenhancer.ui.picfix.fragment

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.databinding.LayoutPicfixGuideBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.github.treech.util.BarUtils

class PicFixGuideDialog : DialogFragment() {

    /**
     * DialogFragment reads this theme when it builds the dialog, so the full-screen style is in
     * place before any window exists.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: LayoutPicfixGuideBinding =
            DataBindingUtil.inflate(inflater, R.layout.layout_picfix_guide, container, false)
        initView(binding)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.also { dialog ->
            dialog.window?.run {
                // This runs in onViewCreated because by then the dialog and its window exist, so
                // the size set here sticks to match parent in both directions.
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                BarUtils.setStatusBarLightMode(this, true)
            }
        }
    }

    private fun initView(binding: LayoutPicfixGuideBinding) {
        // Disk caching is turned off, so the GIF is decoded from the app resource on every load.
        // Both listener callbacks return false, which lets Glide carry on with its usual handling:
        // it shows the GIF in guideIv, or applies its own failure handling. If loading fails,
        // nothing dismisses the dialog, so only a tap on the container closes it.
        Glide.with(requireContext())
            .asGif()
            .load(R.drawable.ic_picfix_guide)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any?,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // 设置动画播放次数为1次
                    resource.setLoopCount(1)

                    // 设置动画播放完成后的回调
                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable?) {
                            super.onAnimationEnd(drawable)
                            // 动画播放完成后关闭对话框
                            dismiss()
                        }
                    })
                    return false
                }
            })
            .into(binding.guideIv)

        // A tap here lets the user close the dialog before the single play of the animation ends.
        binding.container.setOnClickListener {
            dismiss()
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // The fixed tag names the dialog inside the fragment manager.
        show(fragmentManager, "PicFixGuideDialog")
    }

    companion object {
        fun createInstance(): PicFixGuideDialog {
            return PicFixGuideDialog()
        }
    }

}
