/*
 * Supplies static data-binding adapters so that layout XML attributes map to view setup code.
 * @JvmStatic makes each function a static method the generated binding classes can call. Image
 * attributes load through Glide using the application context, so requests are not tied to the
 * hosting screen. The other adapters set enabled and visibility state, attach text, click and
 * check listeners, and set a start drawable. noRepeatClick keeps a two-slot timestamp array per
 * view to drop quick repeat taps.
 */
package com.pelnemex.photoenhancer.data.binding.adapter

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.pelnemex.photoenhancer.ui.widget.LoginEditTextView
import com.pelnemex.photoenhancer.ui.widget.MaterialProgressButton
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

object CustomBindAdapter {

    /**
     * 加载圆形图片
     */
    @JvmStatic
    @BindingAdapter("circleImageUrl")
    fun circleImageUrl(view: ImageView, url: String?) {
        // A null or empty url returns early, so the ImageView keeps whatever image it already
        // showed.
        if (TextUtils.isEmpty(url)) {
            return
        }
        // The image is circle-cropped and fades in over 500 ms.
        Glide.with(view.context.applicationContext)
            .load(url)
            .apply(
                RequestOptions.bitmapTransform(CircleCrop())
            )
            .transition(DrawableTransitionOptions.withCrossFade(500))
            .into(view)
    }


    /**
     * Replaces the framework handling of android:visibility for Boolean values. false gives GONE,
     * not INVISIBLE, so the view frees its layout space.
     */
    @JvmStatic
    @BindingAdapter("android:visibility")
    fun setVisibility(view: View, visibility: Boolean) {
        view.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * With requireAll = false, data binding supplies the Java default for an unset attribute, so a
     * missing isStickyTips arrives as false.
     */
    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["tipText", "isStickyTips"])
    fun setLoginEditTextParams(
        textView: LoginEditTextView,
        tipText: String,
        isStickyTips: Boolean = false
    ) {
        textView.setTipsText(tipText)
        textView.setStickyTips(isStickyTips)
    }

    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["isViewEnable"])
    fun setViewEnable(
        view: View,
        enableBoolean: Boolean = false
    ) {
        view.isEnabled = enableBoolean
    }

    @JvmStatic
    @BindingAdapter(requireAll = false, value = ["btnText"])
    fun setProgressButtonText(
        button: MaterialProgressButton,
        btnText: String
    ) {
        button.setButtonText(btnText)
    }

    /**
     * There is no empty-url check here. The one defaultRes serves as both placeholder and error
     * image.
     */
    @JvmStatic
    @BindingAdapter(value = ["imageUrl", "defaultRes"])
    fun imageUrl(view: ImageView, url: String?, defaultRes: Int = 0) {
        Glide.with(view.context.applicationContext)
            .load(url)
            .placeholder(defaultRes)
            .error(defaultRes)
            .into(view)
    }


    /**
     * 用于拦截重复点击
     */
    var lastClickTime: Long = 0
    /**
     * Each bound view gets its own two-entry array. A tap records its time and is dropped if the
     * previous tap came within 500 ms. For example, taps at 1000 and 1300 ms give 1000 >= 800, so
     * the second tap is skipped. A dropped tap is still recorded, so steady fast tapping keeps
     * blocking.
     */
    @JvmStatic
    @BindingAdapter("noRepeatClick")
    fun setOnClick(view: View, clickListener: View.OnClickListener) {
        val mHits = LongArray(2)
        view.setOnClickListener {
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于500，即重复点击
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                return@setOnClickListener
            }
            clickListener.onClick(view)
        }
    }

    @JvmStatic
    @BindingAdapter("afterTextChanged")
    fun EditText.afterTextChanged(action: (String) -> Unit) {
        // The action is called from onTextChanged, not afterTextChanged, so it receives the full
        // text after every edit. A null sequence becomes the string "null".
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                action(s.toString())
            }
        })
    }

    @JvmStatic
    @BindingAdapter("checkChange")
    fun checkChange(checkbox: CheckBox, listener: CompoundButton.OnCheckedChangeListener) {
        // This replaces any listener set earlier on the checkbox.
        checkbox.setOnCheckedChangeListener(listener)
    }

    /**
     * 设置图片在 View 左边
     */
    @JvmStatic
    @BindingAdapter("drawableStart")
    fun drawableStart(tv: TextView, drawable: Drawable) {
        // The drawable goes into the left slot at its intrinsic size, and the top, right and
        // bottom drawables are cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
}
