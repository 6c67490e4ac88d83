package com.pelnemex.photoenhancer.ui.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.pelnemex.photoenhancer.R
import unnamed.PrivacyPolicyOpener

/**
 * First-run privacy prompt with links to the user terms and the privacy policy. It cannot be
 * dismissed by back or outside taps: the user has to agree or disagree.
 */
class PrivacyDialog(activity: Activity) : Dialog(activity) {
    private var callback: Callback? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy)
        // A transparent window lets the layout's own background shape show.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With both calls the dialog stays until the user taps agree or disagree.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        PrivacyPolicyOpener.linkPolicyText(
            activity,
            findViewById<TextView>(R.id.privacy_content_tv),
            activity.getString(R.string.privacy_dialog_content)
        )
        // Taps before setCallback do nothing. Neither button dismisses the dialog, so the callback
        // must do it.
        findViewById<TextView>(R.id.privacy_agree_tv).setOnClickListener { callback?.onAgree() }
        findViewById<TextView>(R.id.privacy_disagree_tv).setOnClickListener { callback?.onDisagree() }
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    interface Callback {
        fun onAgree()
        fun onDisagree()
    }
}
