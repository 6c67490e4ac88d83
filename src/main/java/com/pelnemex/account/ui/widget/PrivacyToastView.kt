/*
 * A FrameLayout that inflates the privacy toast layout and adds its root as a wrap-content child.
 * The JvmOverloads constructors let it be created from code or from XML.
 */
package com.pelnemex.account.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pelnemex.account.databinding.WxaccountLayoutToastPrivacyBinding

/**
 *Description: toast视图
 */
class PrivacyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Inflating without a parent drops the root's own layout params, so the explicit
        // WRAP_CONTENT params added next take their place.
        val binding = WxaccountLayoutToastPrivacyBinding.inflate(LayoutInflater.from(context))
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(binding.root, layoutParams)
    }
}
