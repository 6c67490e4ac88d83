/*
 * Builds a login text field from a layout with an edit box, a tips line and a trailing slot that
 * shows a visibility toggle, a get-code button or a countdown. Construction reads the XML
 * attributes into fields, and then bindViews applies them to the views and wires the listeners.
 * The error, stickyTips and inputType fields are shared by those listeners and the public setters,
 * so the background and tips always follow the most recent call. Events go to one
 * LoginEditListener. Tapping get-code notifies that listener and starts a 60 second countdown,
 * after which the get-code button returns.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.ext.setVisibleOrGone
import com.pelnemex.photoenhancer.databinding.LayoutLoginEditTextBinding
import unnamed.LoginEditListener

class LoginEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The binding is inflated without attaching and then added by hand, so its root becomes the
     * only child of this FrameLayout. As a property initializer it runs before init, so
     * readAttributes can already use binding.
     */
    private val binding = LayoutLoginEditTextBinding.inflate(LayoutInflater.from(context), this, false).also {
        addView(it.root)
    }

    /**
     * Kept so that startCountDown can cancel a running timer before it starts a new one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * This is a single receiver, and each call to setEditActionListener replaces it. Until one is
     * set, the safe calls drop every event.
     */
    private var editActionListener: LoginEditListener? = null


    ///////Property setted by xml attributes start///////
    private var normalBackgroundRes: Int = 0
    private var focusBackgroundRes: Int = 0
    private var errorBackgroundRes: Int = 0

    /**
     * Holds the last value given to setErrorState. The focus listener reads it, so a focus change
     * never replaces the error background.
     */
    private var error = false

    /**
     * The input mode code is kept so that setProcessing can restore it. Mode 2 is also exempt from
     * TYPE_NULL.
     */
    private var inputType: Int = 0
    private var stickyTips = false
    private var tipText = ""

    /**
     * The value 0 selects the Next action; any other value selects Done.
     */
    private var imeActionMode = 1

    private var editHint = ""

    /**
     * The default -1 matches none of the modes 0, 1 or 2, so every suffix view starts hidden.
     */
    private var suffixMode = -1

    /**
     * bindViews passes the inverse to setProcessing, so false makes the field start disabled.
     */
    private var enabled = true

    /**
     * Applied as a LengthFilter. readAttributes overwrites it and falls back to 254 when the
     * attribute is absent.
     */
    private var maxLength = 100

    /**
     * Gates onEditTextChanged. resetInput switches it on.
     */
    private var textChangeEnabled = false
    ///////Property setted by xml attributes end//////

    private var processing = false

    /**
     * The order is required: bindViews reads the fields that readAttributes fills.
     */
    init {
        readAttributes(context, attrs)
        bindViews()
    }

    /**
     * Mode 2 is password, 1 email address, 3 number; any other value falls back to plain text.
     */
    private fun setEditInputType(type: Int) {
        when (type) {
            2 -> {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
            1 -> {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            }
            3 -> {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER)
            }
            else ->
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT)
        }
    }

    fun clearInputFocus() {
        binding.inputEdit.clearFocus()
    }

    /**
     * Each field takes the attribute value or a fallback. The input type and IME options are set
     * on the edit box at once, and the rest waits for bindViews. recycle releases the TypedArray,
     * so it must be the last read.
     */
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.LoginEditTextView).run {
            normalBackgroundRes = getResourceId(7, R.drawable.shape_login_edit_normal)
            focusBackgroundRes = getResourceId(1, R.drawable.shape_login_edit_focus)
            errorBackgroundRes = getResourceId(1, R.drawable.shape_login_edit_error)
            stickyTips = getBoolean(11, false)
            error = getBoolean(9, false)
            textChangeEnabled = getBoolean(10, false)
            tipText = getString(R.styleable.LoginEditTextView_tipText) ?: ""
            editHint = getString(R.styleable.LoginEditTextView_editHintText) ?: ""
            inputType = getInteger(4, 0)
            suffixMode = getInteger(8, -1)
            enabled = getBoolean(5, true)
            maxLength = getInteger(6, 254)
            setEditInputType(inputType)
            imeActionMode = getInteger(3, 1)
            if (imeActionMode == 0) {
                binding.inputEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT)
            } else {
                binding.inputEdit.setImeOptions(EditorInfo.IME_ACTION_DONE)
            }
            this.recycle()
        }
    }

    /**
     * Applies the stored state first and the listeners second. setProcessing(!enabled) also sets
     * the input type again, or sets TYPE_NULL when the field is disabled and not a password field.
     */
    fun bindViews() {
        setErrorState(error)
        setSuffixVisible(suffixMode)
        setProcessing(!enabled)
        // Starts unchecked, to match the hidden-password type that mode 2 sets.
        binding.textVisibilityIv.setChecked(false)
        binding.inputEdit.hint = editHint
        binding.tipsTv.text = tipText
        binding.inputEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        // The error background wins over focus; otherwise focus picks between the focus and normal
        // backgrounds.
        binding.inputEdit.setOnFocusChangeListener { _, hasFocus ->
            if (error) {
                binding.contentLayout.setBackgroundResource(errorBackgroundRes)
            } else {
                binding.contentLayout.setBackgroundResource(
                    if (hasFocus) focusBackgroundRes else normalBackgroundRes
                )
            }
        }

        binding.inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Fires only while the box has focus. For example, a setEditText call while the
                // box is unfocused sends no callback.
                if (textChangeEnabled && binding.inputEdit.hasFocus()) editActionListener?.onEditTextChanged(this@LoginEditTextView, s?.toString())
            }
        })

        // Only Done notifies the listener, so a field in Next mode never calls onEnterPressed.
        binding.inputEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                editActionListener?.onEnterPressed()
            }
            // Returning false leaves the action unconsumed, so the framework still runs its
            // default handling of it.
            return@setOnEditorActionListener false
        }

        // The toggle flips its own checked state and then switches between the visible and hidden
        // password variations. The cursor is then placed at the end of the text.
        binding.textVisibilityIv.setOnClickListener {
            binding.textVisibilityIv.setChecked(!binding.textVisibilityIv.isChecked)
            if (binding.textVisibilityIv.isChecked) {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
            } else {
                binding.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            }
            binding.inputEdit.setSelection(binding.inputEdit.text?.length?:0)
        }

        // The listener is notified first. The suffix then changes to the countdown, which hides
        // get-code until onFinish brings back mode 1.
        binding.getCodeTv.setOnClickListener {
            editActionListener?.onGetCode()
            setSuffixVisible(2)
            startCountDown()
        }
    }

    /**
     * Turns text-change callbacks on and drops focus.
     */
    fun resetInput() {
        textChangeEnabled = true
        clearInputFocus()
    }

    fun getEditText(): String = binding.inputEdit.text.toString()

    fun setEditText(message: String) {
        binding.inputEdit.setText(message)
    }

    /**
     * Counts 60 seconds in 1 second ticks. The label rounds up: 59,999 ms gives 59 + 1 = "60s",
     * and 500 ms gives 0 + 1 = "1s". A new call replaces any running timer.
     */
    fun startCountDown() {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.timeCounterTv.text = String.format("%ds", (millisUntilFinished / 1000 + 1))
            }

            override fun onFinish() {
                setSuffixVisible(1)
            }

        }
        countDownTimer?.start()
    }

    fun setEditActionListener(listener: LoginEditListener) {
        editActionListener = listener
    }

    /**
     * In error, the tips turn red, are always shown, and the error background is set. When
     * cleared, the tips turn grey and stay visible only if sticky, and the background follows the
     * current focus.
     */
    fun setErrorState(b: Boolean) {
        error = b
        if (b) {
            binding.tipsTv.setTextColor(ContextCompat.getColor(context, R.color.colorE00000))
            binding.tipsTv.setVisibleOrGone(true)
            binding.contentLayout.setBackgroundResource(errorBackgroundRes)
        } else {
            binding.tipsTv.setTextColor(ContextCompat.getColor(context, R.color.color8C8B99))
            binding.tipsTv.setVisibleOrGone(stickyTips)
            if (binding.inputEdit.hasFocus()) {
                binding.contentLayout.setBackgroundResource(focusBackgroundRes)
            } else {
                binding.contentLayout.setBackgroundResource(normalBackgroundRes)
            }
        }
    }

    /**
     * Disables editing and focus. Non-password types switch to TYPE_NULL, while a password field
     * keeps its type so the text stays masked. Passing false restores the configured type through
     * setEditInputType.
     */
    fun setProcessing(processing: Boolean) {
        this.processing = processing
        binding.inputEdit.isEnabled = !processing
        binding.inputEdit.isFocusable = !processing
        binding.inputEdit.isFocusableInTouchMode = !processing
        if (processing && inputType != 2) {
            binding.inputEdit.setInputType(InputType.TYPE_NULL)
        } else {
            setEditInputType(inputType)
        }
    }

    /**
     * setErrorState(false) also reads this flag to decide whether the tips stay visible.
     */
    fun setStickyTips(sticky: Boolean) {
        stickyTips = sticky
        binding.tipsTv.setVisibleOrGone(sticky)
    }

    // 0: visibility toggle, 1: get-code button, 2: countdown text
    fun setSuffixVisible(suffixMode: Int) {
        // At most one of the three views is visible. Any value outside 0 to 2, such as the default
        // -1, hides all three.
        binding.textVisibilityIv.setVisibleOrGone(suffixMode == 0)
        binding.getCodeTv.setVisibleOrGone(suffixMode == 1)
        binding.timeCounterTv.setVisibleOrGone(suffixMode == 2)
    }

    /**
     * Also stored in tipText, the field bindViews reads.
     */
    fun setTipsText(tipsText: String) {
        tipText = tipsText
        binding.tipsTv.text = tipsText
    }
}
