/*
 * Shows a titled screen that loads a page given in the launching intent's extras into an AgentWeb
 * view placed inside the root layout. The intent's extras supply the title and URL, and initView
 * builds the web instance from them. A global layout listener compares the visible window height
 * with the first height it recorded and pads the root view's bottom by the difference, so the page
 * stays above the soft keyboard. Pause, resume and destroy callbacks are forwarded to the web
 * instance's lifecycle, and key presses go to it before the activity's default handling.
 */
package com.pelnemex.photoenhancer.ui.webview.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.pelnemex.photoenhancer.R
import com.pelnemex.photoenhancer.app.base.BaseActivity
import com.pelnemex.photoenhancer.app.ext.setupLightStatusBar
import com.pelnemex.photoenhancer.databinding.ActivityWebViewBinding
import com.pelnemex.photoenhancer.ui.webview.viewmodel.WebViewViewModel
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient

class WebViewActivity: BaseActivity<WebViewViewModel, ActivityWebViewBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_web_view
    }

    /**
     * Baseline visible-frame height, recorded on the first layout pass; 0 means no baseline has
     * been taken yet.
     */
    private var fullHeight = 0
    /**
     * Stays null when the intent has no extras, in which case every lifecycle forward and key
     * check below skips it.
     */
    private var agentWeb:AgentWeb?=null

    override fun initView(savedInstanceState: Bundle?) {
        setupLightStatusBar()
        // Without extras nothing is loaded and the title keeps its layout text.
        intent?.extras?.run {
            binding.titleTv.text = getString("key_web_title")
            loadWebUrl(getString("key_web_url"))
        }
        binding.backIv.setOnClickListener {
            finish()
        }

        //键盘监听
        addKeyboardPaddingListener(R.id.rootView)
    }

    private fun loadWebUrl(url: String?) {
        // Builds the web view inside rootView with a progress indicator in the primary color, a
        // custom error layout and strict security checks, then hands the URL to go; the value
        // assigned here is what go returns.
        agentWeb= with(
            AgentWeb.with(this)
                .setAgentWebParent(
                    binding.rootView,
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                .useDefaultIndicator(
                    ContextCompat.getColor(this, R.color.colorPrimary),
                    2
                )
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(
                    AgentWeb.SecurityType.STRICT_CHECK
                )
                .setOpenOtherPageWays(
                    DefaultWebClient.OpenOtherPageWays.DERECT
                )
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
        ){
            return@with this.go(url)
        }
    }

    /**
     * The listener runs on every global layout pass of the window, not only when the keyboard
     * changes; the cast fails if the id does not name a ViewGroup.
     */
    private fun addKeyboardPaddingListener(@IdRes viewGroupId: Int) {
        val decorView = window.decorView
        val viewGroup = findViewById<View>(viewGroupId) as ViewGroup
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            adjustPaddingOnLayout(decorView, this, viewGroup)
        }
    }

    /**
     * Example: baseline 2000 px, keyboard opens and the visible height drops to 1200, so the
     * bottom padding becomes 800; when the height returns to 2000 the padding is reset to 0. Left,
     * top and right padding are always kept.
     */
    private fun adjustPaddingOnLayout(decorView: View, activity: WebViewActivity, viewGroup: ViewGroup) {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        if (activity.fullHeight == 0) {
            activity.fullHeight = rect.height()
        } else if (activity.fullHeight != rect.height()) {
            val bottomPadding = activity.fullHeight - rect.height()
            viewGroup.setPadding(viewGroup.paddingLeft, viewGroup.paddingTop, viewGroup.paddingRight, bottomPadding)
        } else {
            viewGroup.setPadding(viewGroup.paddingLeft, viewGroup.paddingTop, viewGroup.paddingRight, 0)
        }
    }

    /**
     * The web lifecycle is destroyed after the activity's own teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        agentWeb?.webLifeCycle?.let {
            it.onDestroy()
        }
    }
    /**
     * AgentWeb gets the first chance at the key, for example to step back in page history; only
     * when it does not consume the event does the activity's default run, such as finishing on
     * back.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (null != agentWeb && agentWeb?.handleKeyEvent(keyCode, event) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.let {
            it.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.let {
            it.onResume()
        }
    }

}
