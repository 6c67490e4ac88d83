/*
 * Builds the ShanYan authorization-page configuration for one-key login, stacking logo, number,
 * privacy block, login button and an alternate-login link at dp offsets that each subtract the
 * content height. The privacy sentence from getOperatorText is measured to estimate how many lines
 * it wraps into, and that height pushes the button and the link down. One custom toast serves as
 * the privacy prompt.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.graphics.toColorInt

import com.pelnemex.account.ui.widget.PrivacyToastView
import com.pelnemex.common.dp2px
import com.pelnemex.common.getScreenWidth
import com.pelnemex.common.px2dp
import com.pelnemex.common.safeStartActivity
import com.pelnemex.common.util.DisplayUtil

import unnamed.AccountColors
import unnamed.AccountDrawables
import unnamed.AccountStrings
import unnamed.AgreementUrls
import unnamed.AppContextHolder
import unnamed.LoginEvent
import unnamed.LoginEventBus
import unnamed.OneKeyLoginHelper
import unnamed.ScreenHelper
import unnamed.ShanYanUIConfig

/**
 * Reads a color with no theme on API 23 and later, and through the deprecated one-argument call on
 * older versions.
 */
private fun Context.getColor2(colorRes: Int) =
    if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
        resources.getColor(colorRes, null)
    } else {
        @Suppress("DEPRECATION")
        resources.getColor(colorRes)
    }

/**
 * Same version split for drawables, using the theme-less two-argument call from API 21.
 */
private fun Context.getDrawable2(resId: Int): Drawable =
    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
        resources.getDrawable(resId,null)
    } else {
        @Suppress("DEPRECATION")
        resources.getDrawable(resId)
    }
//一键登陆页面
fun getDefaultUIConfig(  iconId: Int = 0,): ShanYanUIConfig {
   val context = AppContextHolder.getContext()
    // Every Y offset below is a fixed number minus this value (logo 128, number 252, toast 310,
    // privacy 337), so the elements keep their spacing relative to each other.
    val contentHeight =px2dp(ScreenHelper.getContentHeight(context))
//login button background
    val bgBtn = context.getDrawable2(AccountDrawables.account_btn_normal_shape)
//set app icon
    val iconDrawable =
        if (iconId == 0) {
            context.getDrawable2( context.applicationInfo.icon)
        } else {
            context.getDrawable2( iconId)
        }
        val margin2 = getScreenWidth() -dp2px(44)
        // Button height, 48dp in pixels, reused to place the alternate-login text under the
        // button.
        val margin3 = dp2px(48)
        // Shared by the SDK's privacy prompt and both custom views; each click handler cancels it
        // so a pending prompt does not linger once the user leaves.
        val privacyToast = Toast(context)
        val content= PrivacyToastView(context)
        privacyToast.view = content
        privacyToast.setGravity(Gravity.LEFT or Gravity.TOP, dp2px(15), dp2px(310 - contentHeight))
        privacyToast.duration = Toast.LENGTH_LONG

        val txt_back = ImageView(context)
        txt_back.setImageResource(AccountDrawables.account__img_close)
        txt_back.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16))
        txt_back.scaleType = ImageView.ScaleType.FIT_XY
        val lp: RelativeLayout.LayoutParams
        lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.setMargins(0, 0, dp2px(6), 0)
        txt_back.layoutParams = lp



        // Measures the privacy sentence at 12dp, matching setPrivacyTextSize(12), to estimate how
        // many lines it wraps into.
        val paint = TextPaint()
        paint.textSize = dp2px(12F).toFloat()
        val length = paint.measureText(context.getOperatorText())

        val fontMetrics = paint.fontMetrics
        // Line height including leading. The line count below divides the measured width by the
        // screen width less 72dp, truncates and adds 1; for example, 900px over 864px gives 1 + 1
        // = 2 lines.
        val fontHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
        // number of lines the privacy text wraps into
        val ret=(length/((DisplayUtil.getMobileWidth(context))- dp2px(72))).toInt()+1

        val privacyHeight = 337-contentHeight
        // Login button top: privacy top plus 26, the wrapped text height and 10, so each extra
        // privacy line moves the button and the link below it down by one line height.
        val mgwxloginTop =  privacyHeight +26 +px2dp(ret *fontHeight )+10

        val textWechat = TextView(context)
        textWechat.text =context.getString(AccountStrings.account_other_login)
        textWechat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        textWechat.setTextColor("#666666".toColorInt())
        textWechat.gravity = Gravity.CENTER
        val lParams: RelativeLayout.LayoutParams?
        lParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // Margins are in pixels: a 25dp gap under the 48dp button that starts at mgwxloginTop.
        lParams.setMargins(0, dp2px(25)+margin3+dp2px(mgwxloginTop),0,0 )
        textWechat.layoutParams = lParams

            val builder = ShanYanUIConfig.Builder()
            // 开启自定义虚拟按键
            builder.setVirtualKeyEnabled(true)
            // 添加自定义返回键的控件
            builder.addCustomView(txt_back,true,false) { _, _ ->
                LoginEventBus.instance.post(LoginEvent.Failure(false, "quickLogin"))
                privacyToast.cancel()
            }
            // app 图标
            builder.setLogoImage(iconDrawable)
            builder.setLogoWidth(100)
            builder.setLogoHeight(100)
            builder.setLogoOffsetY(128 - contentHeight)
            builder.setNumberOffsetY(252-contentHeight)
            builder.setNumberTextSize(24)
            builder.setNumberBold(true)
    builder.setNumberColor(Color.parseColor("#333333"))
    // 授权页导航栏背景透明模式
    builder.setNavTransparent(true)
    // 授权页导航栏是否隐藏
    builder.setNavHidden(false)

    builder.setLoginButtonOffsetY(mgwxloginTop)
    builder.setLoginButtonTextSize(17)
            builder.setLoginButtonText(context.getString(AccountStrings.account_one_key_login_text))
            builder.setLoginButtonWidth(px2dp(margin2))
            builder.setLoginButtonTextColor(Color.WHITE)

    builder.setLoginButtonHeight(px2dp(margin3))

    builder.setLoginButtonBackground(bgBtn)
            builder.addCustomView(textWechat,false,false) { context, _ ->
                privacyToast.cancel()
                val intent = Intent()
                // Opens AccountLoginActivity by class name inside the clicking context's package;
                // the lambda's context parameter shadows the outer one.
                intent.component = ComponentName(context.packageName, context.packageName + ".AccountLoginActivity")
                safeStartActivity(context, intent)
            }

    builder.setCheckBoxHidden(false)
    builder.setCheckBoxMargin(6, 6, 1, 6)
    builder.setCheckBoxSize(16, 16)
    builder.setPrivacyPadding(0, 6 )
    builder.setPrivacyOffsetX(22)
    builder.setPrivacyOffsetY(privacyHeight)
    builder.setPrivacyTextCenter(true)
    builder.setPrivacyToastEnabled(true)
    builder.setPrivacyTextSize(12)
    builder.setUncheckedImage(context.getDrawable2( AccountDrawables.account__checkbox_unselect))
    builder.setCheckedImage(context.getDrawable2( AccountDrawables.account__checkbox_selected))
    builder.setPrivacyToast(privacyToast)
    builder.setPrivacyColors(Color.parseColor("#999999"),
        context.getColor2( AccountColors.account_text_color_privacy)
    )
    builder.setFirstPrivacy(
        "服务协议",
        AgreementUrls.getTermsUrl())
    builder.setSecondPrivacy("隐私政策",AgreementUrls.getPrivacyUrl())
    builder.setPrivacyLinkEnabled(true)
    builder.setPrivacyUnderline(false)
    // The prefix and the 、 and 和 joiners here match the wording that getOperatorText rebuilds for
    // measuring.
    builder.setPrivacyText(context.getString(AccountStrings.account_agree_and_read),"、","和","","")
    val mConfig = builder.build()
    return mConfig
}

/**
 * Get operator:China Unicom Telecom Mobile
 * 获取运营商 ：中国联通  电信  移动
 */
private fun Context.getOperatorText(): String {
    // Appends the carrier agreement title for CMCC, CUCC or CTCC. A null or any other operator
    // type adds nothing, so the measured text and the estimated line count come out shorter.
    val operator: String?
    operator = OneKeyLoginHelper.getInstance().getOperatorType(this)
    var retStr = getString(AccountStrings.account_agree_and_read)+"服务协议、隐私政策和"
    if (operator != null) {
        when (operator) {
            "CMCC" -> retStr+="中国移动认证服务协议"
            "CUCC" -> retStr+="中国联通认证服务协议"
            "CTCC" -> retStr+="天翼服务及隐私协议"
        }
    }
    return retStr
}
