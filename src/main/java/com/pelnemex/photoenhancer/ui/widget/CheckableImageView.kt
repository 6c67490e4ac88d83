/*
 * Image view that implements Checkable, flipping its checked state on each click and exposing that
 * state to drawables as state_checked. Both the starting checked value and a flag that blocks
 * touch input are read from XML attributes during construction. Changing the checked value
 * refreshes the drawable state so selectors redraw.
 */
package com.pelnemex.photoenhancer.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import unnamed.StyleableIds

class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    /**
     * When true, onTouchEvent returns false, so taps never reach the click listener; setChecked
     * and toggle still work from code.
     */
    private var touchDisabled = false
    private var updating: Boolean = false
    private var checked = false

    /**
     * The click listener is set first; the attribute read then calls setChecked, which refreshes
     * the drawable state for the initial value.
     */
    init {
        setOnClickListener { toggle() }
        loadAttributes(context, attrs)
    }

    private fun loadAttributes(context: Context?, attrs: AttributeSet?) {
        context?.let {
            val ta = it.obtainStyledAttributes(attrs, StyleableIds.CheckableImageView)
            ta?.run {
                isChecked = getBoolean(1, false)
                touchDisabled = getBoolean(0, false)
                recycle()
            }
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Asks for one extra state slot so that state_checked can be merged into the array without
     * overflowing it.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return !touchDisabled && super.onTouchEvent(event)
    }

    override fun setChecked(isChecked: Boolean) {
        // Repeated calls with the same value do nothing, so no redundant redraws happen.
        if (this.checked != isChecked) {
            this.checked = isChecked
            refreshDrawableState()
            if (updating) {
                return
            }
            this.updating = false
        }
    }

    override fun toggle() {
        isChecked = !isChecked
    }

    interface OnCheckedChangeListener {

    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {

    }

    companion object {
        val CHECKED_STATE_SET: IntArray = intArrayOf(android.R.attr.state_checked)
    }
}
