// Stand-in for the carrier one-key login SDK, which is not served: the settings of its auth page, which never opens here.
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

class ShanYanUIConfig private constructor(
    private val values: Map<String, Any?>,
    private val customViews: List<CustomView>
) {
    /** The privacy prompt of the page, dismissed when the page is left. */
    lateinit var dialog: Toast
        private set

    class CustomView(
        val view: View,
        val isFinish: Boolean,
        val type: Boolean,
        val listener: (Context, View) -> Unit
    )

    class Builder {
        private val values = mutableMapOf<String, Any?>()
        private val customViews = mutableListOf<CustomView>()
        private var privacyToast: Toast? = null

        private fun set(name: String, value: Any?): Builder {
            values[name] = value
            return this
        }

        fun setVirtualKeyEnabled(enabled: Boolean) = set("virtualKeyEnabled", enabled)

        fun addCustomView(view: View, isFinish: Boolean, type: Boolean, listener: (Context, View) -> Unit): Builder {
            customViews.add(CustomView(view, isFinish, type, listener))
            return this
        }

        fun setLogoImage(drawable: Drawable?) = set("logoImage", drawable)
        fun setLogoWidth(width: Int) = set("logoWidth", width)
        fun setLogoHeight(height: Int) = set("logoHeight", height)
        fun setLogoOffsetY(offsetY: Int) = set("logoOffsetY", offsetY)
        fun setNumberOffsetY(offsetY: Int) = set("numberOffsetY", offsetY)
        fun setNumberTextSize(size: Int) = set("numberTextSize", size)
        fun setNumberBold(bold: Boolean) = set("numberBold", bold)
        fun setNumberColor(color: Int) = set("numberColor", color)
        fun setNavTransparent(transparent: Boolean) = set("navTransparent", transparent)
        fun setNavHidden(hidden: Boolean) = set("navHidden", hidden)
        fun setLoginButtonOffsetY(offsetY: Int) = set("loginButtonOffsetY", offsetY)
        fun setLoginButtonTextSize(size: Int) = set("loginButtonTextSize", size)
        fun setLoginButtonText(text: String) = set("loginButtonText", text)
        fun setLoginButtonWidth(width: Int) = set("loginButtonWidth", width)
        fun setLoginButtonTextColor(color: Int) = set("loginButtonTextColor", color)
        fun setLoginButtonHeight(height: Int) = set("loginButtonHeight", height)
        fun setLoginButtonBackground(drawable: Drawable?) = set("loginButtonBackground", drawable)
        fun setCheckBoxHidden(hidden: Boolean) = set("checkBoxHidden", hidden)
        fun setCheckBoxMargin(left: Int, top: Int, right: Int, bottom: Int) =
            set("checkBoxMargin", intArrayOf(left, top, right, bottom))
        fun setCheckBoxSize(width: Int, height: Int) = set("checkBoxSize", intArrayOf(width, height))
        fun setPrivacyPadding(left: Int, right: Int) = set("privacyPadding", intArrayOf(left, right))
        fun setPrivacyOffsetX(offsetX: Int) = set("privacyOffsetX", offsetX)
        fun setPrivacyOffsetY(offsetY: Int) = set("privacyOffsetY", offsetY)
        fun setPrivacyTextCenter(center: Boolean) = set("privacyTextCenter", center)
        fun setPrivacyToastEnabled(enabled: Boolean) = set("privacyToastEnabled", enabled)
        fun setPrivacyTextSize(size: Int) = set("privacyTextSize", size)
        fun setUncheckedImage(drawable: Drawable?) = set("uncheckedImage", drawable)
        fun setCheckedImage(drawable: Drawable?) = set("checkedImage", drawable)

        fun setPrivacyToast(toast: Toast): Builder {
            privacyToast = toast
            return this
        }

        fun setPrivacyColors(textColor: Int, linkColor: Int) = set("privacyColors", intArrayOf(textColor, linkColor))
        fun setFirstPrivacy(name: String, url: String) = set("firstPrivacy", name to url)
        fun setSecondPrivacy(name: String, url: String) = set("secondPrivacy", name to url)
        fun setPrivacyLinkEnabled(enabled: Boolean) = set("privacyLinkEnabled", enabled)
        fun setPrivacyUnderline(underline: Boolean) = set("privacyUnderline", underline)
        fun setPrivacyText(text: String, separator1: String, separator2: String, separator3: String, suffix: String) =
            set("privacyText", listOf(text, separator1, separator2, separator3, suffix))

        fun build(): ShanYanUIConfig {
            val config = ShanYanUIConfig(values.toMap(), customViews.toList())
            privacyToast?.let { config.dialog = it }
            return config
        }
    }
}
