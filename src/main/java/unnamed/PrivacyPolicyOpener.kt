/*
 * Opens the privacy policy or user terms page in a web-view screen, and turns policy text into
 * tappable links. openLicense and openPrivacy store URLs in AgreementUrls, and openPolicyPage
 * reads them back when it launches the page. linkPolicyText cuts two link ranges out of '#'-marked
 * text, and each link opens one of the two pages through openPolicyPage. createPolicySpan makes
 * the whole text a single link that starts an account policy screen, passing the title and URL as
 * extras.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.pelnemex.account.ui.AccountPolicyActivity
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.ui.webview.activity.WebViewActivity

object PrivacyPolicyOpener {
    /**
     * Sets the page that the user terms links open.
     */
    @JvmStatic
    fun openLicense(url: String) = AgreementUrls.setTermsUrl(url)

    /**
     * Sets the page that the privacy policy links open.
     */
    @JvmStatic
    fun openPrivacy(url: String) = AgreementUrls.setPrivacyUrl(url)

    /**
     * 通用隐私协议/用户协议跳转
     */
    @JvmStatic
    fun openPolicyPage(context: Activity, isPrivacy: Boolean) {
        // Both values are read-only and assigned exactly once, in whichever branch runs.
        val title: String
        val url: String
        if (isPrivacy) {
            title = context.getString(R.string.key_privacy_policy)
            // Unless set through openPrivacy, LocalEnvUtil.isCN() chooses between the two hosts for
            // the same document (AgreementUrls).
            url = AgreementUrls.getPrivacyUrl()
        } else {
            title = context.getString(R.string.key_user_terms)
            url = AgreementUrls.getTermsUrl()
        }

        // The title and URL travel as bundle extras under these two keys.
        ActivityLauncher.start(
            context,
            WebViewActivity::class.java,
            bundleOf("key_web_title" to title, "key_web_url" to url)
        )
    }

    /**
     * 针对性处理带有两个链接的隐私协议文本
     */
    @JvmStatic
    fun linkPolicyText(activity: Activity, textView: TextView, policyText: String) {
        // The text needs at least three '#' markers, or spans[3] throws IndexOutOfBoundsException.
        // For example, "Read #Terms# and #Privacy#." splits into "Read ", "Terms", " and ",
        // "Privacy" and ".".
        val spans: List<String> = policyText.split("#")
        val text = policyText.replace("#", "")

        // Offsets are measured in the marker-free text. In the example, terms covers 5 to 10 and
        // privacy covers 15 to 22 of "Read Terms and Privacy.".
        val userTermStart = spans[0].length
        val userTermEnd = userTermStart + spans[1].length
        val privacyPolicyStart = userTermEnd + spans[2].length
        val privacyPolicyEnd = privacyPolicyStart + spans[3].length

        var linkColor = ContextCompat.getColor(activity, R.color.colorPrimary)

        val spannableString = SpannableString(text)
        // The first marked range opens the user terms page, because isPrivacy is false.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyPage(activity, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super is not called, so the default ClickableSpan styling is skipped and only
                // this color is applied.
                ds.color = linkColor
                textView.invalidate()
            }
        }, userTermStart, userTermEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The second marked range opens the privacy policy page.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openPolicyPage(activity, true)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = linkColor
                textView.invalidate()
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableString
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Links the account screens' standard policy text; does nothing without an activity.
     */
    @JvmStatic
    fun linkPolicyText(activity: Activity?, textView: TextView) {
        activity ?: return
        // The string resource must carry the '#' markers that the overload above requires.
        linkPolicyText(activity, textView, activity.getString(R.string.account__policy_text))
    }

    @JvmStatic
    fun createPolicySpan(context: Context,
                         title: String,
                         content: String,
                         linkUrl: String,
                         @ColorRes textColor: Int = R.color.color_666666,
                         @ColorRes textPressedColor: Int = R.color.color_80666666,
                         @ColorRes backgroundColor: Int = R.color.white,
                         @ColorRes backgroundPressedColor: Int = R.color.white): SpannableString {
        val spannableString = SpannableString(content)
        //设置变色和点击事件
        var textColor = ContextCompat.getColor(context, textColor)
        // These locals shadow the resource-id parameters and hold the resolved color values.
        var textPressedColor = ContextCompat.getColor(context,textPressedColor)
        var backgroundColor = ContextCompat.getColor(context,backgroundColor)
        var backgroundPressedColor = ContextCompat.getColor(context,backgroundPressedColor)
        spannableString.setSpan(object : ColorSpan(textColor, textPressedColor, backgroundColor, backgroundPressedColor) {
            override fun onClick(widget: View) {

                // The click hands the title and link URL to the account policy screen as extras.
                val intent = Intent(context, AccountPolicyActivity::class.java).apply {
                    putExtra("title_key", title)
                    putExtra("url_key", linkUrl)
                }
                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // super runs first, so the colors from ColorSpan are kept and the bold typeface is
                // added on top.
                super.updateDrawState(ds)
                // 加粗
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
        }, 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The single span covers the whole content, from 0 to content.length.
        return spannableString
    }

}
