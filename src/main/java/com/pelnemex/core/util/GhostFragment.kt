/*
 * Turns startActivityForResult into a callback. Callers must set requestCode, pendingIntent and
 * resultCallback before the fragment is attached, because onAttach launches the intent only if it
 * is already present.
 */
package com.pelnemex.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

// Headless fragment: starts pendingIntent once attached and passes the result to resultCallback.
class GhostFragment : Fragment() {

    var requestCode = -1
    var pendingIntent: Intent? = null
    var resultCallback: ((Intent?) -> Unit)? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pendingIntent?.apply {
            startActivityForResult(this, requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes are ignored. A cancelled result, or one with no data,
        // reaches the callback as null.
        if (requestCode == this.requestCode) {
            resultCallback?.invoke(
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data
                } else {
                    null
                }
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping both references here means a result arriving after detach reaches no caller
        // lambda.
        pendingIntent = null
        resultCallback = null
    }
}
