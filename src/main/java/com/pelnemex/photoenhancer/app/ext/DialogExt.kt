package com.pelnemex.photoenhancer.app.ext

import android.app.Activity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.pelnemex.photoenhancer.R
import unnamed.UserInfoStore

/**
 * Tells the user once which permissions the app asks for and why; "got it" stops it showing again.
 */
fun Activity.showStartupDialog() {
    // Shown only while the privacy flag is still set. Once it is acknowledged, it never shows
    // again.
    if (!UserInfoStore.getPrivacyRequired()) {
        return
    }
    // Not cancelable, so only the positive button clears the flag.
    MaterialDialog(this).cancelable(false).show {
        title(R.string.startup_dialog_title)
        message(R.string.startup_dialog_content)
        positiveButton(R.string.i_know) {
            UserInfoStore.setPrivacyRequired(false)
        }
    }
}

/**
 * Explains a denied permission; the positive button usually leads to the app settings.
 */
fun Fragment.showPermissionDialog(
    message: String,
    title: String,
    positiveText: String,
    positiveAction: () -> Unit,
    negativeText: String
) {
    // No dialog when the fragment has no activity.
    activity?.also {
        MaterialDialog(it).cancelable(true).show {
            // Tied to the fragment's view lifecycle, so the dialog is dismissed when the view is
            // destroyed.
            lifecycleOwner(this@showPermissionDialog.viewLifecycleOwner)
            title(text = title)
            message(text = message)
            positiveButton(text = positiveText) { positiveAction() }
            negativeButton(text = negativeText)
        }
    }
}
