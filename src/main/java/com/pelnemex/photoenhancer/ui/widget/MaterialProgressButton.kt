/*
 * Draws a button that swaps its label for a progress indicator while work runs. init reads the
 * attributes and renders through updateState, and each setter changes a field and renders again.
 * Clicks go to one ProgressButtonListener and are ignored while processing.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.setVisibleOrGone
import com.pelnemex.photoenhancer.databinding.LayoutMaterialProgressButtonBinding
import unnamed.ProgressButtonListener

class MaterialProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val binding = LayoutMaterialProgressButtonBinding.inflate(LayoutInflater.from(context), this, false).also {
        addView(it.root)
    }

    /**
     * When true on an enabled button, the indicator replaces the text and clicks are dropped.
     */
    private var processing = false

    private var clickListener: ProgressButtonListener? = null

    /**
     * Its attribute default is false, so the button starts disabled unless the XML enables it.
     */
    private var buttonEnabled = true

    private var buttonText = ""

    init {
        // Lets the child views draw outside this layout's bounds.
        clipChildren = false
        readAttributes(context, attrs)
        updateState()
        binding.button.setOnClickListener {
            if (processing) return@setOnClickListener
            clickListener?.onButtonClick()
        }
    }

    /**
     * A disabled button always shows its text with no indicator, whatever processing is. An
     * enabled button shows either the indicator with empty text or the stored text.
     */
    fun updateState() {
        binding.button.isEnabled = buttonEnabled
        if (buttonEnabled) {
            if (processing) {
                binding.indicator.setVisibleOrGone(true)
                binding.button.text = ""
            } else {
                binding.indicator.setVisibleOrGone(false)
                binding.button.text = buttonText
            }
        } else {
            binding.button.text = buttonText
            binding.indicator.setVisibleOrGone(false)
        }
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressButton).apply {
            buttonText = getString(R.styleable.MaterialProgressButton_buttonText) ?: ""
            processing = getBoolean(1, false)
            // This fallback is false, unlike the field initializer of true.
            buttonEnabled = getBoolean(0, false)
            recycle()
        }
    }

    fun setButtonEnable(enabled: Boolean) {
        buttonEnabled = enabled
        updateState()
    }

    /**
     * The text is stored in buttonText so that updateState can restore it once processing ends.
     */
    fun setButtonText(text: String) {
        buttonText = text
        binding.button.text = text
    }

    fun setOnProgressButtonClickListener(listener: ProgressButtonListener) {
        clickListener = listener
    }

    fun setProcessing(process: Boolean) {
        processing = process
        updateState()
    }
}
