package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Starts and closes activities for the account and login screens.
 */
object ActivityLauncher {

    /**
     * Does nothing without an activity, e.g. for a fragment no longer attached.
     */
    @JvmStatic
    fun start(activity: Activity?, intent: Intent) {
        activity ?: return
        // A finishing activity drops the intent silently instead of starting it.
        if (activity.isFinishing) return
        activity.startActivity(intent)
    }

    @JvmStatic
    @JvmOverloads
    fun start(context: Context, target: Class<out Activity>, extras: Bundle? = null) {
        val intent = Intent(context, target)
        extras?.let { intent.putExtras(it) }
        // A context that is not an activity has no task, so startActivity throws without
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun finish(activity: Activity) {
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    @JvmStatic
    fun finishWithAnimation(activity: Activity) {
        finish(activity)
        // Must come after finish() so the fade replaces the default exit transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
