/*
 * Builds an untitled dialog with a transparent window background, so the layout draws its own
 * panel. Callers fill in the version and change log, choose whether the update is forced, and
 * attach the action of the update button. The later button only dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.pelnemex.photoenhancer.R

/**
 * Shows a new version and its change log. A forced update has no "later" button and cannot be
 * dismissed by back or outside taps.
 */
class UpdateDialog(activity: Activity) : Dialog(activity) {
    /**
     * Only recorded here for isForceUpdate; the dialog's behaviour changes in setForceUpdate.
     */
    private var forceUpdate = false
    private val versionTv: TextView
    private val logTv: TextView
    private val laterTv: TextView
    private val updateTv: TextView

    init {
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_update)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        versionTv = findViewById(R.id.update_version_tv)
        logTv = findViewById(R.id.update_log_tv)
        laterTv = findViewById(R.id.update_later_tv)
        updateTv = findViewById(R.id.update_now_tv)
        laterTv.setOnClickListener { dismiss() }
    }

    fun setUpdateInfo(versionName: String?, updateLog: String) {
        versionTv.text = versionName
        logTv.text = updateLog
    }

    fun setForceUpdate(forceUpdate: Boolean) {
        this.forceUpdate = forceUpdate
        setCancelable(!forceUpdate)
        setCanceledOnTouchOutside(!forceUpdate)
        laterTv.visibility = if (forceUpdate) View.GONE else View.VISIBLE
    }

    fun isForceUpdate(): Boolean = forceUpdate

    fun setOnUpdateClickListener(listener: () -> Unit) {
        // The update button does not dismiss the dialog itself; the listener decides what happens.
        updateTv.setOnClickListener { listener() }
    }
}
